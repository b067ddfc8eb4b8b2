/*
 * Pairs one coupon detail with its MetaData in a single response.
 */
package jp.co.talterix.catalog.model.api

data class CouponDetailResult(
    var data: CouponDetailData,
    var meta: MetaData
)
