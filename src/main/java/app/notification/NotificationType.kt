/*
 * Maps the notification type string to its tap action, matching each constant's prefix exactly.
 */
package app.notification

enum class NotificationType(val prefix: String) {
    NORMAL(""),
    COUPON("coupon"),
    LINK("link"),
    HOME("home"),
    MEMBER("member"),
    ORDER_HISTORY("orderHistory"),
    STORE_LIST("storeList"),
    CHECKIN("checkIn"),
    GOODS_LIST("goodsList"),
    BOOKMAERK_LIST("bookmarkList"),
    ADD_BOOKMARK("addBookmark");

    companion object {
        /**
         * Case-sensitive exact match. An empty string gives NORMAL, and an unmatched string throws
         * NoSuchElementException.
         */
        fun fromPrefix(prefix: String) = values().first { prefix == it.prefix }
    }
}
