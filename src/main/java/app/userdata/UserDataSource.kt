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

    fun getFcmReceivedData(): FCMReceivedData?
    fun setFcmReceivedData(fcmReceivedData: FCMReceivedData)
    fun clearFcmReceivedData()
    fun getAppVersionName(): String

    /** The token sent to the refresh endpoint: the access token last stored. */
    fun getRefreshToken(): String

    fun saveAccessToken(accessToken: String)
}
