/*
 * Three outcomes of validityPeriod: inside, before or after the window.
 */
package jp.co.talterix.catalog.model.api

enum class CouponValidityPeriod {
    WITHIN_PERIOD,
    BEFORE_PERIOD,
    AFTER_PERIOD
}
