/*
 * Carries the full coupon detail: the shared CouponResponse fields, so the validity helpers work
 * on it, plus three description blocks and format_use_dt; sDt alone stays mutable.
 */
package jp.co.talterix.catalog.model.api

import java.io.Serializable

data class CouponDetailData(
    override val couponId: String,
    override val image: String,
    override val title: String,
    override val isAvailable: Boolean,
    override val expiresDt: String?,
    override var sDt: String?,
    override val fDt: String?,
    override val publishSDt: String?,
    override val publishFDt: String?,
    val description_top: String,
    val description_middle: String,
    val description_bottom: String,
    val format_use_dt: String
) : Serializable, CouponResponse
