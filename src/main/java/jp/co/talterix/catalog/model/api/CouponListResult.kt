/*
 * Pairs a coupon list, whose entries may be null, with MetaData.
 */
package jp.co.talterix.catalog.model.api

data class CouponListResult(
    var data: List<CouponData?>,
    var meta: MetaData
)
