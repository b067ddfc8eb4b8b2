/*
 * Sends page-tracking events through TrackingSdk, wrapping every SDK call so that an exception is
 * logged and swallowed instead of reaching the caller. initialize sets the SDK up once and sends
 * an initial page event. trackUrl turns known page addresses into page names for trackPage.
 */
package app.core.util

import android.app.Application
import android.util.Log
import tracking.TrackingSdk

/**
 * アクセス解析
 */
object AnalyticsTracker {

    fun setMemberId(userId: String?, isLoggedIn: Boolean) {
        try {
            TrackingSdk.setMemberId(userId, isLoggedIn)
        } catch (e: Exception) {
            Log.e("RtoasterUtil", "setMemberIdError ", e)
        }
    }

    /**
     * 初期化
     */
    fun initialize(application: Application) {
        // Returns before setup when the SDK reports it is already initialized, so repeated calls
        // neither set it up again nor resend the initial event.
        if (TrackingSdk.isInitialized()) return
        try {
            TrackingSdk.setup(
                application,
                "YOUR_RTOASTER_ACCOUNT_ID",
                "YOUR_RTOASTER_ACCOUNT_ID",
                "YOUR_RTOASTER_SECRET",
                TrackingSdk.FcmInstanceMode.RtoasterFCMInstanceEnabled,
                TrackingSdk.Authorization.Authorized
            )
            // Reached only when setup did not throw, so the initial event is never sent after a
            // failed setup.
            trackPage("ecbapp_init", HashMap())
        } catch (e: Exception) {
            Log.e("RtoasterUtil", "setUpError ", e)
        }

    }

    /**
     * 解析データ送信
     */
    fun trackPage(location: String, customVariables: HashMap<String, String> = HashMap()) {
        try {
            TrackingSdk.track(location, customVariables)
        } catch (e: Exception) {
            Log.e("RtoasterUtil", "trackError ", e)
        }
    }

    fun trackUrl(url: String?) {
        // Matching is exact string equality, so an address with a query string, a fragment,
        // another scheme or an extra slash falls to else and sends nothing. The two relative paths
        // match only when the whole argument is that path. Each match sends an empty variable map
        // through trackPage's default.
        url ?: return
        when (url) {
            "https://www.shop.example/app/template/v1/customer/register.aspx" -> trackPage("ecbapp_memberregistration")
            "https://www.shop.example/app/template/v1/customer/login.aspx" -> trackPage("ecbapp_login")

            "https://faq.shop.example/" -> trackPage("ecbapp_faq")

            "https://www.shop.example/shop/customer/bookmark_guest.aspx" -> trackPage("ecbapp_bookmarkguest")
            "https://www.shop.example/shop/cart/cart.aspx" -> trackPage("ecbapp_cart")
            "https://www.shop.example/shop/customer/campaigncoupon.aspx" -> trackPage("ecbapp_campaign")
            "https://www.shop.example/shop/customer/history.aspx" -> trackPage("ecbapp_orderhistory")
            "/shop/store/searchstorelist.aspx" -> trackPage("ecbapp_storelist")
            "/shop/pages/search.aspx" -> trackPage("ecbapp_goodssearch")
            "https://www.shop.example/guide/begin" -> trackPage("ecbapp_rules")

            "https://www.shop.example/shop/customer/bookmark.aspx" -> trackPage("ecbapp_bookmark")
            "https://www.shop.example/shop/customer/menu.aspx" -> trackPage("ecbapp_mypage")
            "https://www.shop.example/shop/customer/mysize.aspx" -> trackPage("ecbapp_mysize")
            else -> {}
        }
    }
}
