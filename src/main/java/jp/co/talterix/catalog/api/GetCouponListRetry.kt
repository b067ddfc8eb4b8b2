/*
 * A function object that, when invoked with a string, repeats getCouponList using that string
 * first and the stored terminate, success and failure callbacks.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.CouponListResult

internal class GetCouponListRetry(
    private val client: ApiClient,
    private val onAfterTerminate: () -> Unit,
    private val success: (CouponListResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        client.getCouponList(refreshToken, onAfterTerminate, success, failure)
    }
}
