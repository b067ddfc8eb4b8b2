package app.util

import android.os.Bundle

/** Reads a push's extras. */
object BundleUtils {
    /** The string under the key, or null when the bundle or the value is missing. */
    fun getString(bundle: Bundle?, key: String): String? = bundle?.getString(key)
}
