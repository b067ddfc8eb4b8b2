/*
 * Models one coupon for Gson; SerializedName maps snake_case JSON keys onto camelCase properties,
 * while unannotated ones keep their own names.
 */
package jp.co.talterix.catalog.model.api

import com.google.gson.annotations.SerializedName

/**
 * Overrides CouponResponse's members, with sDt the only mutable one; description and layout exist
 * only on this class.
 */
data class CouponData(
    @SerializedName("coupon_id")
    override val couponId: String,
    override val image: String,
    override val title: String,
    @SerializedName("is_available")
    override val isAvailable: Boolean,
    @SerializedName("expires_dt")
    override val expiresDt: String?,
    @SerializedName("s_dt")
    override var sDt: String?,
    @SerializedName("f_dt")
    override val fDt: String?,
    @SerializedName("publish_s_dt")
    override val publishSDt: String?,
    @SerializedName("publish_f_dt")
    override val publishFDt: String?,
    val description: String,
    val layout: String?,
) : CouponResponse
