/*
 * Declares the user's stored values: tokens, pieces of the web session, push data, the card
 * number, the splash image and the home popup choices. They are read and written as properties or
 * as getter and setter pairs.
 */
package app.userdata

import jp.co.talterix.catalog.dao.FCMReceivedData

/**
 * The user's stored data (tokens, web session, card, push), as the app reads and writes it.
 * Implemented by UserDataStore.
 */
interface UserDataSource {
    val userUuid: String
    var sessionKey: String
    var secureKey: String
    var fcmToken: String
    var cardNumber: String
    var sessionId: String
    var accessToken: String
    var clearGoodsListCache: Boolean
    var splashImage: String

    /** Ids of the home popups the user closed. */
    var popupContentsHiddenIds: List<String>

    /**
     * Null when no received push data is held.
     */
    fun getFcmReceivedData(): FCMReceivedData?
    fun setFcmReceivedData(fcmReceivedData: FCMReceivedData)
    fun clearFcmReceivedData()
    fun getAppVersionName(): String
    fun generateUserUuid()

    /** The token sent to the refresh endpoint: the access token last stored. */
    fun getRefreshToken(): String

    fun saveAccessToken(accessToken: String)

    /** The member id of the logged-in member ("" when logged out). */
    var memberId: String

    /** The web session cookie's LastCall value. */
    var lastCall: String

    /** The web session id, as the shop's Session cookie gives it. */
    fun setSession(session: String)
    fun getWebSessionId(): String

    /** The key sent with a web session: this device's id. */
    fun getDeviceId(): String

    /** The SecureKey of the member's web login, sent as secure_key. */
    fun getLoginId(): String

    fun setMember(member: Boolean)

    /** The tracker id handed to analytics. */
    fun loadTrackingCode(): String

    fun saveSplashImageUrl(url: String)
    fun loadSplashImageUrl(): String
}
