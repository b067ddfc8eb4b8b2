/*
 * Names the events that trackEvent sends; each constant's name is the action reported.
 */
package app.tracker

enum class TrackingEvent {
    BOOKMARK,
    COUPON,
    CHECHIN,
    MEMBER_REGIST,
    MENU_SIDE_BUTTON,
    MENU_BOTTOM_BUTTON,
    PUSH_RECEIVED,
    PUSH_DENIED
}
