/*
 * Copies session cookie data from guest or login responses into two stores: fields of the user
 * data source, parsed from each cookie's value, and the WebView cookie store under BASE_URL. The
 * public save methods handle the list in order, so a later cookie overwrites fields an earlier one
 * set. They flush the cookie store once, after the whole list.
 */
package app.core.util

import android.webkit.CookieManager
import app.userdata.UserDataSource
import jp.co.talterix.catalog.model.api.CreateGuestSessionData
import jp.co.talterix.catalog.model.api.CreateLoginSessionData

/**
 * CookieManager を使用する場合に cookie の同期をとるクラス
 */
class SessionCookieSync {

    companion object {
        private val BASE_URL = "https://www.shop.example"
    }

    private fun saveGuestCookie(userDataSource: UserDataSource, cookie: CreateGuestSessionData) {
        applyCookieString(userDataSource, cookie.value)
        CookieManager.getInstance().setCookie(BASE_URL, cookie.toCookieString()) // WebView側のクッキーも更新
    }

    private fun saveLoginCookie(userDataSource: UserDataSource, cookie: CreateLoginSessionData) {
        applyCookieString(userDataSource, cookie.value)
        CookieManager.getInstance().setCookie(BASE_URL, cookie.toCookieString()) // WebView側のクッキーも更新
    }

    /**
     * The value must begin with name=value. For "Session=s1&t=99" the session becomes s1 and
     * lastCall becomes 99, whatever the second name is. "SecureKey=k1" sets only secureKey, and
     * any other first name leaves the user data unchanged.
     */
    private fun applyCookieString(userDataSource: UserDataSource, cookieString: String) {
        val items = cookieString.split("&")
        val sessionVal = items[0].split("=");
        when (sessionVal[0]) {
            "Session" -> {
                userDataSource.setSession(sessionVal.get(1))
                val lastCallVal = items[1].split("=");
                userDataSource.lastCall = lastCallVal.get(1)
            }
            "SecureKey" -> {
                userDataSource.secureKey = sessionVal.get(1)
            }
            else -> {}
        }
    }

    fun saveGuestCookies(userDataService: UserDataSource, cookies: List<CreateGuestSessionData>) {
        cookies.map { saveGuestCookie(userDataService, it) }
        CookieManager.getInstance().flush()
    }

    fun saveLoginCookies(userDataService: UserDataSource, cookies: List<CreateLoginSessionData>) {
        cookies.map { saveLoginCookie(userDataService, it) }
        CookieManager.getInstance().flush()
    }
}
