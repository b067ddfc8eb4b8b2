/*
 * Keeps the page and tab key of a getContent call; invoking it with a string reissues that same
 * call.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.ContentResult

internal class GetContentRetry(
    private val client: ApiClient,
    private val page: Int,
    private val tabKey: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (ContentResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        client.getContent(refreshToken, page, tabKey, onAfterTerminate, success, failure)
    }
}
