/*
 * Remembers which coupon was requested and, when invoked with a string, calls getCouponDetail
 * again for that same couponId with the stored callbacks.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.CouponDetailResult

internal class GetCouponDetailRetry(
    private val client: ApiClient,
    private val couponId: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (CouponDetailResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        client.getCouponDetail(refreshToken, couponId, onAfterTerminate, success, failure)
    }
}
