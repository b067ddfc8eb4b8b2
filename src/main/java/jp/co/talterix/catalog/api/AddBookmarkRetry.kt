/*
 * Captures the goods value and callbacks of an addBookmark request, then repeats that request with
 * whatever token string the object is invoked with.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.NothingResult

/**
 * refreshToken を受け取って addBookmark を呼び直す
 */
internal class AddBookmarkRetry(
    private val client: ApiClient,
    private val goods: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (NothingResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        // Each invocation makes a fresh client call with the same goods and callbacks.
        client.addBookmark(refreshToken, goods, onAfterTerminate, success, failure)
    }
}
