/*
 * Decodes percent-escapes and plus signs as UTF-8, so "a%20b+c" becomes "a b c".
 */
package app.core.util

import java.net.URLDecoder

/**
 * Values a web page hands to the app come URL-encoded; null becomes "".
 */
object WebValueConverter {
    fun convert(value: String?): String = value?.let { URLDecoder.decode(it, "UTF-8") } ?: ""
}
