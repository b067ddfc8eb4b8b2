/*
 * Formats an integer yen amount with Japanese-locale grouping, so 1234567 becomes "1,234,567".
 */
package app.core.util

import java.text.NumberFormat
import java.util.Locale

/**
 * Yen amounts as the screens show them, with thousands separators: 3000 -> "3,000".
 */
object PriceFormatter {
    fun format(price: Int): String = NumberFormat.getNumberInstance(Locale.JAPAN).format(price)
}
