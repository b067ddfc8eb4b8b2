/*
 * Walks a JSON array of two-element string arrays, handing each to the action as a name-value
 * pair, in order.
 */
package app.core.json

import org.json.JSONArray

/**
 * For an array of [name, value] pairs, as the query sections of R.raw.config hold them.
 */
fun JSONArray.forEach(action: (Pair<String, String>) -> Unit) {
    for (i in 0 until length()) {
        val pair = getJSONArray(i)
        action(pair.getString(0) to pair.getString(1))
    }
}
