/*
 * Converts a string resource id to text through the held Context.
 */
package app.api

import android.content.Context

class StringResolver(private val context: Context) {
    fun resolveString(resourceId: Int): String {
        return context.getString(resourceId)
    }
}
