/*
 * Lists the screens that trackScreen reports; each constant's name is the state name sent, so
 * renaming one changes what analytics receives.
 */
package app.tracker

enum class ScreenName {
    Auth,
    Barcode,
    Bookmark,
    CheckedIn,
    ConfirmMemberRegistration,
    CouponDetail,
    CouponSelect,
    CouponShop,
    CouponUse,
    Faq,
    Goods,
    Login,
    Member,
    MemberRegistration,
    Messages,
    OrderHistory,
    QRCodeBookmark,
    QRCodeCheckIn,
    Regulation,
    Shops,
    Splash,
    TabWebView,
    WebView
}
