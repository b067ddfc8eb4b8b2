/*
 * Re-sends fetchCouponCnt with the token passed to invoke. It carries no request data of its own,
 * only the completion, success and failure callbacks.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.CouponCntResult

/**
 * refreshToken を受け取って fetchCouponCnt を呼び直す
 */
internal class FetchCouponCntRetry(
    private val client: ApiClient,
    private val onAfterTerminate: () -> Unit,
    private val success: (CouponCntResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        client.fetchCouponCnt(refreshToken, onAfterTerminate, success, failure)
    }
}
