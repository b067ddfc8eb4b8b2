/*
 * Carries a single flag telling whether the coupon use succeeded.
 */
package jp.co.talterix.catalog.model.api

data class UseCouponData(
    var isSuccess: Boolean
)
