/*
 * Carries a coupon count, held as a String rather than a number.
 */
package jp.co.talterix.catalog.model.api

data class CouponCntData(var count: String)
