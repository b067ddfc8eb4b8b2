/*
 * Collects string event parameters into an Android Bundle, exposed through the bundle property.
 */
package app.analytics

import android.os.Bundle

class EventParams {

    val bundle = Bundle()

    fun putString(key: String, value: String) {
        bundle.putString(key, value)
    }
}
