/*
 * Derives a coupon's usability and display text from its sDt and fDt day strings. validityPeriod
 * compares the two days with the current time to pick a CouponValidityPeriod, isUsable combines
 * that with isAvailable, and validityPeriodString reformats the same days through string
 * resources. Each call builds new formatters and reads the clock, so results change as time
 * passes.
 */
@file:JvmName("CouponResponseKt")

package jp.co.talterix.catalog.model.api

import android.content.Context
import jp.co.talterix.catalog.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * True only when the availability flag is set and the present moment lies inside the window, so a
 * coupon before its start or past its end is unusable even when available.
 */
fun CouponResponse.isUsable(): Boolean =
    this.isAvailable && this.validityPeriod() == CouponValidityPeriod.WITHIN_PERIOD


/**
 * sDt and fDt are day strings. Start counts from 00:00:00 and end runs through 23:59:59 of that
 * day. With no start, only the end is checked. With no end, a start still ahead gives
 * BEFORE_PERIOD and any other start WITHIN_PERIOD.
 */
fun CouponResponse.validityPeriod(): CouponValidityPeriod {
    // A non-empty day string that the formatter cannot read makes parse throw ParseException
    // instead of returning null.
    val sdf = SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.getDefault())
    val now = Date()
    val sDt = if (this.sDt.isNullOrEmpty()) {
        null
    } else {
        sdf.parse("${this.sDt} 00:00:00")
    }
    val fDt = if (this.fDt.isNullOrEmpty()) {
        null
    } else {
        sdf.parse("${this.fDt} 23:59:59")
    }
    // The end check runs first, so once the end has passed the result is AFTER_PERIOD whatever the
    // start says.
    return if (sDt != null && fDt != null) {
        if (fDt.before(now)) {
            CouponValidityPeriod.AFTER_PERIOD
        } else if (sDt.after(now)) {
            CouponValidityPeriod.BEFORE_PERIOD
        } else {
            CouponValidityPeriod.WITHIN_PERIOD
        }
    } else if (fDt != null) {
        if (fDt.after(now) || fDt == now) {
            CouponValidityPeriod.WITHIN_PERIOD
        } else {
            CouponValidityPeriod.AFTER_PERIOD
        }
    } else if (sDt != null && sDt.after(now)) {
        CouponValidityPeriod.BEFORE_PERIOD
    } else {
        CouponValidityPeriod.WITHIN_PERIOD
    }
}

fun CouponResponse.validityPeriodString(context: Context): String {
    val dayFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    val displayFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())

    val sDt = if (this.sDt.isNullOrEmpty()) {
        null
    } else {
        dayFormat.parse(this.sDt)
    }
    val sStr = if (sDt != null) {
        "${displayFormat.format(sDt)}${context.getString(R.string.coupon_validity_period_start)}"
    } else {
        ""
    }

    val fDt = if (this.fDt.isNullOrEmpty()) {
        null
    } else {
        dayFormat.parse(this.fDt)
    }
    val fStr = if (fDt != null) {
        "${displayFormat.format(fDt)}${context.getString(R.string.coupon_validity_period_end)}"
    } else {
        ""
    }

    // Empty when neither day is set; otherwise both pieces, either of which may be empty, fill the
    // two placeholders of coupon_validity_period.
    return if (sStr.isNotEmpty() || fStr.isNotEmpty()) {
        context.getString(R.string.coupon_validity_period, sStr, fStr)
    } else {
        ""
    }
}
