/*
 * Builds a fresh data map for every report from the app name and the user state last set.
 */
package app.tracker

import app.api.StringResolver
import jp.co.talterix.catalog.R

/**
 * Tracker on the analytics client. Every screen and event carries the app's name and what is known
 * of the user (login status, member, user id).
 */
class TrackerImpl(
    private val analyticsClient: AnalyticsClient,
    private val stringResolver: StringResolver
) : Tracker {

    private var loggedIn = false
    private var member = false
    private var userId: String? = null

    /**
     * With loggedIn true, member false and no user id, this gives app, login_status "login" and
     * member "false"; user_id appears only after setUserId has stored a non-null value.
     */
    private fun context(): HashMap<String, String> = hashMapOf(
        "app" to stringResolver.resolveString(R.string.app_name),
        "login_status" to if (loggedIn) "login" else "logout",
        "member" to member.toString()
    ).apply { userId?.let { put("user_id", it) } }

    override fun trackScreen(name: ScreenName, multiClass: String) {
        // The class key goes into this report's own map, so it never carries over into later
        // reports.
        analyticsClient.sendState(name.name, context().apply { put("class", multiClass) })
    }

    override fun trackEvent(event: TrackingEvent, label: String?) {
        analyticsClient.sendAction(event.name, context().apply { label?.let { put("label", it) } })
    }

    override fun setLoginStatus(loggedIn: Boolean) {
        this.loggedIn = loggedIn
    }

    override fun setUserId(userId: String?) {
        this.userId = userId
    }

    override fun setUserMember(member: Boolean) {
        this.member = member
    }
}
