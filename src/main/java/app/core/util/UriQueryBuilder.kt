/*
 * Appends to a URL the query parameters that the raw config lists for a navigation section under
 * appAccessAnalizeQuery; with no readable config or no entry for the section, none are added.
 */
package app.core.util

import android.content.Context
import android.net.Uri
import app.core.json.forEach
import org.json.JSONArray

object UriQueryBuilder {

    /**
     * 指定されたセクションに対応する JSONArray を取得する
     */
    private fun loadSectionArray(sectionName: NavigationType, context: Context): JSONArray? {
        val json = WebUtils.loadAppAccessAnalyzeQuery(context) ?: return null
        return if (json.has(sectionName.getTypeName())) {
            json[sectionName.getTypeName()] as JSONArray
        } else {
            null
        }
    }

    fun buildUri(url: String, type: NavigationType, context: Context): Uri {
        var builder = Uri.parse(url).buildUpon()

        val params = loadSectionArray(type, context)
        params?.forEach {
            // appendQueryParameter encodes each name and value.
            builder = builder.appendQueryParameter(it.first, it.second)
        }

        return builder.build()
    }
}
