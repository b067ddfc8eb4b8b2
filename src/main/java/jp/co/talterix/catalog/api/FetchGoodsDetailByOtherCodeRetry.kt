/*
 * Keeps the code and the callbacks of a fetchGoodsDetailByOtherCode request, so the same lookup
 * can be repeated once a token string is provided.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.GoodsDetailResult

/**
 * refreshToken を受け取って fetchGoodsDetailByOtherCode を呼び直す
 */
internal class FetchGoodsDetailByOtherCodeRetry(
    private val client: ApiClient,
    private val code: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (GoodsDetailResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        // The token goes first, followed by the captured code and callbacks in the same order.
        client.fetchGoodsDetailByOtherCode(refreshToken, code, onAfterTerminate, success, failure)
    }
}
