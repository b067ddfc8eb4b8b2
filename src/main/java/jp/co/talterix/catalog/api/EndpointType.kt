/*
 * Lists nineteen endpoint constants with no fields or behavior, ending with NONE.
 */
package jp.co.talterix.catalog.api

enum class EndpointType {
    CUSTOMER,
    FCM,
    ACCESS_TOKEN,
    ADD_AUTH,
    STORE,
    FEATURE,
    MEMBER_FEATURE,
    CHECKIN,
    COUPON,
    VERSION,
    LOGIN_SESSION,
    GUEST_SESSION,
    BOOKMARK,
    GOODS,
    PUSH_NOTIFICATION_GOODS_LIST,
    CSRF,
    REVIEW,
    COUPON_CNT,
    NONE,
}
