/*
 * Replays a push-notification goods-list request with a new token, serving as the retry piece that
 * getPushNotificationGoodsList hands to call.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.PushNotificationGoodsListResult

/**
 * Runs the goods-list request once a token string arrives. The token goes first, and listType and
 * goodsListId are passed in captured order.
 */
internal class GetPushNotificationGoodsListRetry(
    private val client: ApiClient,
    private val listType: String,
    private val goodsListId: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (PushNotificationGoodsListResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {

    /**
     * The call builds a fresh retry piece, so a further AccessTokenExpired can start one more
     * refresh.
     */
    override fun invoke(refreshToken: String) {
        // Both ids are Strings, so swapping them would still compile.
        client.getPushNotificationGoodsList(refreshToken, listType, goodsListId, onAfterTerminate, success, failure)
    }
}
