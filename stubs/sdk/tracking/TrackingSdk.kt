/*
 * STAND-IN for the Rtoaster SDK's entry class (no registry serves the SDK), under the name the app
 * imports: the members the app calls, recording what is tracked in memory and sending nothing.
 * Written from the app's calls (app.core.util.AnalyticsTracker).
 */
package tracking

import android.app.Application

object TrackingSdk {

    enum class FcmInstanceMode { RtoasterFCMInstanceEnabled }

    enum class Authorization { Authorized }

    /** Each tracked location with its variables, in order. */
    val tracked = mutableListOf<Pair<String, Map<String, String>>>()

    var memberId: String? = null
        private set

    private var accountId: String? = null

    fun setup(application: Application, accountId: String, trackingId: String, secret: String,
              fcmInstanceMode: FcmInstanceMode, authorization: Authorization) {
        this.accountId = accountId
    }

    fun isInitialized(): Boolean = accountId != null

    fun setMemberId(memberId: String?, isLoggedIn: Boolean) {
        this.memberId = if (isLoggedIn) memberId else null
    }

    fun track(location: String, customVariables: Map<String, String>) {
        check(isInitialized()) { "not set up" }
        tracked.add(location to HashMap(customVariables))
    }
}
