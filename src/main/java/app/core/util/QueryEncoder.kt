package app.core.util

import java.net.URLEncoder

/**
 * クエリのエンコーダ
 */
object QueryEncoder {

    fun encodeQuery(query: String): String {

        var encodedQuery = ""
        // Each pair is split at its first "=", and the name and value are form-encoded separately,
        // so "q=a b" becomes "q=a+b". A part without "=" is encoded whole, as a name alone.
        query.split("&").forEach {
            if (encodedQuery.isNotEmpty()) {
                encodedQuery += "&"
            }
            val index = it.indexOf("=")
            if (index < 0) {
                encodedQuery += URLEncoder.encode(it, Charsets.UTF_8.toString())
                return@forEach
            }
            encodedQuery += URLEncoder.encode(
                it.substring(0, index),
                Charsets.UTF_8.toString()
            ) + "=" + URLEncoder.encode(it.substring(index + 1), Charsets.UTF_8.toString())
        }

        return encodedQuery
    }
}
