/*
 * Repeats getHistoryList when invoked, passing the invoked string first and then the stored
 * callbacks unchanged; success receives an OrderHistoryResult.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.OrderHistoryResult

internal class GetHistoryListRetry(
    private val client: ApiClient,
    private val onAfterTerminate: () -> Unit,
    private val success: (OrderHistoryResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        client.getHistoryList(refreshToken, onAfterTerminate, success, failure)
    }
}
