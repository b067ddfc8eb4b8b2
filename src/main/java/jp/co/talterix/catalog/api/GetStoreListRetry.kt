/*
 * Replays a store-list request with a new token, serving as the retry piece that getStoreList
 * passes to call.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.StoreListResult

/**
 * Captures couponId and the callbacks. When invoked, it passes the token first and then couponId
 * to getStoreList.
 */
internal class GetStoreListRetry(
    private val client: ApiClient,
    private val couponId: String?,
    private val onAfterTerminate: () -> Unit,
    private val success: (StoreListResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {

    /**
     * couponId stays null on the replay when the first request had none.
     */
    override fun invoke(refreshToken: String) {
        client.getStoreList(refreshToken, couponId, onAfterTerminate, success, failure)
    }
}
