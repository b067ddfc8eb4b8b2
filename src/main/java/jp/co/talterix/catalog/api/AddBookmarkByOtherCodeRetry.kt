/*
 * Keeps the code and the three callbacks of one addBookmarkByOtherCode call, so that the call can
 * be made again once a token string is supplied.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.AddBookmarksResult

/**
 * refreshToken を受け取って addBookmarkByOtherCode を呼び直す
 */
internal class AddBookmarkByOtherCodeRetry(
    private val client: ApiClient,
    private val code: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (AddBookmarksResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        // Only the token comes from the caller, and it goes first; the code and callbacks are the
        // ones captured at construction.
        client.addBookmarkByOtherCode(refreshToken, code, onAfterTerminate, success, failure)
    }
}
