/*
 * Loads the placeholder string resource on first access and returns that same string on every
 * later access.
 */
package app.api

import android.content.Context
import jp.co.talterix.catalog.R

/**
 * Text shown where a value is not known yet.
 */
class PlaceholderText(val context: Context) {
    val placeholder: String by lazy { context.getString(R.string.placeholder) }
}
