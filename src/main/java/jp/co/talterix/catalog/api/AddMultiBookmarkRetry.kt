/*
 * Keeps the goods string and callbacks of an addMultiBookmark call, so the same request can be
 * re-sent with the token passed to invoke.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.NothingResult

/**
 * refreshToken を受け取って addMultiBookmark を呼び直す
 */
internal class AddMultiBookmarkRetry(
    private val client: ApiClient,
    private val goods: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (NothingResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        // Apart from the token, every argument is fixed at construction, so repeated invocations
        // resend identical goods.
        client.addMultiBookmark(refreshToken, goods, onAfterTerminate, success, failure)
    }
}
