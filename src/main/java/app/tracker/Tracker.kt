/*
 * Reports screens and events, and keeps the user's login, member and id state that the reports
 * carry.
 */
package app.tracker

/**
 * The app's analytics: screens shown, events, and who the user is.
 */
interface Tracker {
    /** multiClass names the screen's class, for screens shown by several classes. */
    fun trackScreen(name: ScreenName, multiClass: String)

    fun trackEvent(event: TrackingEvent, label: String? = null)

    fun setLoginStatus(loggedIn: Boolean)

    fun setUserId(userId: String?)

    fun setUserMember(member: Boolean)
}
