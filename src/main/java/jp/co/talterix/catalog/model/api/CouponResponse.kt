/*
 * Common coupon fields that the validity and display extension functions read; only sDt is
 * writable.
 */
package jp.co.talterix.catalog.model.api

interface CouponResponse {
    val couponId: String
    val image: String
    val title: String
    val isAvailable: Boolean
    val expiresDt: String?
    var sDt: String?
    val fDt: String?
    val publishSDt: String?
    val publishFDt: String?
}
