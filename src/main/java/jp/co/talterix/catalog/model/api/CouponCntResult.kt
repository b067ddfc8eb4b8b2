/*
 * Pairs a coupon count with MetaData, which here, unlike other results, may be null.
 */
package jp.co.talterix.catalog.model.api

data class CouponCntResult(var data: CouponCntData, var meta: MetaData?)
