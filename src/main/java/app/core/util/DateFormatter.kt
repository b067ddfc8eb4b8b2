/*
 * Formats epoch milliseconds with a caller-supplied SimpleDateFormat pattern in the Japanese
 * locale, and returns the current epoch milliseconds.
 */
package app.core.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatter {
    fun formatTime(timeMills: Long, format: String): String {
        val sdf = SimpleDateFormat(format, Locale.JAPAN)
        return sdf.format(Date(timeMills))
    }

    fun currentTime(): Long {
        return Date(System.currentTimeMillis()).time
    }
}
