/*
 * Replays client.getBookmark with the stored callbacks, passing the string given to invoke as the
 * leading argument; success here receives a plain String.
 */
package jp.co.talterix.catalog.api

internal class GetBookmarkRetry(
    private val client: ApiClient,
    private val onAfterTerminate: () -> Unit,
    private val success: (String) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        client.getBookmark(refreshToken, onAfterTerminate, success, failure)
    }
}
