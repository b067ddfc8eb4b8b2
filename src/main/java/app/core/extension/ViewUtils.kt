/*
 * Disables a view for one second after a tap, then re-enables it through a delayed post on the
 * view.
 */
package app.core.extension

import android.view.View

object ViewUtils {
    private const val TAP_INTERVAL_MS = 1000L

    /** Takes no further taps on the view for a moment, so one tap opens one page. */
    fun preventMultipleTaps(view: View) {
        view.isEnabled = false
        view.postDelayed({ view.isEnabled = true }, TAP_INTERVAL_MS)
    }
}
