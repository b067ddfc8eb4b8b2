/*
 * Pairs the single coupon-use outcome with the response's MetaData.
 */
package jp.co.talterix.catalog.model.api

data class UseCouponResult(
    var data: UseCouponData,
    var meta: MetaData
)
