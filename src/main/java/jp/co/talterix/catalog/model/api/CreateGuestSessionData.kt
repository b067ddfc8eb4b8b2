/*
 * Holds one guest-session cookie. toCookieString renders name "a", value "b", path "/" as "a=b;
 * path=/".
 */
package jp.co.talterix.catalog.model.api

/**
 * One web-session cookie. value holds "Session=...&LastCall=..." or "SecureKey=...".
 */
data class CreateGuestSessionData(
    val name: String,
    val value: String,
    val path: String
) {
    fun toCookieString(): String = "$name=$value; path=$path"
}
