/*
 * Replays a coupon use once a token is available. Invoking the object calls ApiClient.useCoupon
 * with that token, followed by the captured couponId, store and callbacks.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.UseCouponResult

/**
 * Captures couponId and store for useCoupon. Both are Strings, so their order after the token must
 * stay as written.
 */
internal class UseCouponRetry(
    private val client: ApiClient,
    private val couponId: String,
    private val store: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (UseCouponResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(refreshToken: String) {
        client.useCoupon(refreshToken, couponId, store, onAfterTerminate, success, failure)
    }
}
