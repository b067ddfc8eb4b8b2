package jp.co.talterix.catalog.model.api

import i8.c_2

/**
 * sDt alone is mutable and can change after construction; all other properties, including
 * description and layout, stay fixed.
 */
data class CouponData(
    @c_2("coupon_id")
    override val couponId: String,
    override val image: String,
    override val title: String,
    @c_2("is_available")
    override val isAvailable: Boolean,
    @c_2("expires_dt")
    override val expiresDt: String?,
    @c_2("s_dt")
    override var sDt: String?,
    @c_2("f_dt")
    override val fDt: String?,
    @c_2("publish_s_dt")
    override val publishSDt: String?,
    @c_2("publish_f_dt")
    override val publishFDt: String?,
    val description: String,
    val layout: String?,
) : CouponResponse
