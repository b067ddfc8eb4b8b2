/*
 * Lists twenty-five refresh constants that carry no fields or behavior, in a fixed declaration
 * order.
 */
package jp.co.talterix.catalog.api

enum class RefreshType {
    LOGIN,
    ADD_AUTH,
    SIGN_UP,
    USER_POINT,
    ORDER_HISTORY,
    STORE_LIST,
    CARD_NUMBER,
    BANNER,
    MEMBER_BANNER,
    POPUP,
    CONTENT,
    CHECKIN,
    ADDPOINT,
    COUPON_LIST,
    COUPON_DETAIL,
    USE_COUPON,
    TAB,
    CREATE_LOGIN_SESSION,
    CREATE_GUEST_SESSION,
    BOOKMARK,
    LOGOUT,
    PUSH_NOTIFICATION_GOODS_LIST,
    VALIDATE,
    CSRF_TOKEN,
    OSA_API,
}
