/*
 * Persists the user's identifiers, tokens, session values, card number, flags and counters in the
 * private SharedPreferences file "EcUserDatas", and exposes them through UserDataSource. Every
 * getter reads its key again on each access and returns an empty value when the key is absent: an
 * empty string, false, 0 or an empty list. Every setter writes with apply(), so the new value is
 * visible in memory at once while the disk write happens later. Several methods only forward to a
 * property, and structured values are stored as JSON strings through Moshi.
 */
package app.userdata

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import jp.co.talterix.catalog.dao.FCMReceivedData
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.ArrayList
import java.util.UUID

class UserDataStore(private val context: Context) :
    UserDataSource {

    /**
     * This stays empty until generateUserUuid has stored a value; getDeviceId returns the same
     * value.
     */
    override val userUuid: String
        get() = getSharedPreferences().getString("user_uuid", "") ?: ""

    /**
     * This is not part of UserDataSource; loadTrackingCode reads the same tracker_uuid key.
     */
    var trackerUuid: String
        get() = getSharedPreferences().getString("tracker_uuid", "") ?: ""
        set(uuid) {
            val editPref = getSharedPreferences().edit()
            editPref.putString("tracker_uuid", uuid)
            editPref.apply()
        }

    /**
     * Each call overwrites any existing user_uuid with a new random UUID, which also changes the
     * value userUuid and getDeviceId return.
     */
    override fun generateUserUuid() {
        val editPref = getSharedPreferences().edit()
        editPref.putString("user_uuid", UUID.randomUUID().toString())
        editPref.apply()
    }

    override var sessionKey: String
        get() = getSharedPreferences().getString(SESSION_KEY, "") ?: ""
        set(value) {
            val editPref = getSharedPreferences().edit()
            editPref.putString(SESSION_KEY, value)
            editPref.apply()

        }

    override var secureKey: String
        get() = getSharedPreferences().getString(SECURE_KEY, "") ?: ""
        set(value) {
            val editPref = getSharedPreferences().edit()
            editPref.putString(SECURE_KEY, value)
            editPref.apply()
        }

    override var fcmToken: String
        get() = getSharedPreferences().getString(FCM_TOKEN, "") ?: ""
        set(token) {
            val editPref = getSharedPreferences().edit()
            editPref.putString(FCM_TOKEN, token)
            editPref.apply()
        }

    override var cardNumber: String
        get() = getSharedPreferences().getString("card_number", "") ?: ""
        set(cardNumber) {
            val editPref = getSharedPreferences().edit()
            editPref.putString("card_number", cardNumber)
            editPref.apply()
        }

    override var sessionId: String
        get() = getSharedPreferences().getString(SESSION_ID, "") ?: ""
        set(value) {
            val editPref = getSharedPreferences().edit()
            editPref.putString(SESSION_ID, value)
            editPref.apply()

        }

    /**
     * An absent or empty stored string returns null without parsing. Otherwise the string is
     * decoded with the same reflection-based Kotlin adapter that setFcmReceivedData uses to write
     * it.
     */
    override fun getFcmReceivedData(): FCMReceivedData? {
        val pref =
            context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)
        val fcmReceivedDataAdapter =
            Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build()
                .adapter(FCMReceivedData::class.java)

        val dataJson = pref.getString(FCM_RECEIVED_DATA, "")

        var fcmReceivedData: FCMReceivedData? = null

        try {
            if (dataJson != null && dataJson.isNotEmpty()) {
                fcmReceivedData = fcmReceivedDataAdapter.fromJson(dataJson)
            }
        } catch (e: Exception) {
            // A value that fails to decode is blanked, so later reads skip parsing it; this call
            // still returns null.
            pref.edit().putString(FCM_RECEIVED_DATA, "").apply()
        }

        return fcmReceivedData

    }

    /**
     * The payload replaces any earlier payload under fcm_received_data.
     */
    override fun setFcmReceivedData(fcmReceivedData: FCMReceivedData) {
        val editPref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE).edit()

        // 要素をJSONに変換
        val fcmReceivedDataAdapter =
            Moshi.Builder().add(KotlinJsonAdapterFactory())
                .build().adapter(
                    FCMReceivedData::class.java
                )

        val dataJson = fcmReceivedDataAdapter.toJson(fcmReceivedData)

        // JSONを登録
        editPref.putString(FCM_RECEIVED_DATA, dataJson)
        editPref.apply()
    }

    override fun clearFcmReceivedData() {
        val editPref = getSharedPreferences().edit()
        // An empty string is stored instead of removing the key, and getFcmReceivedData treats an
        // empty string as no data.
        editPref.putString(FCM_RECEIVED_DATA, "")
        editPref.apply()
    }

    override var accessToken: String
        get() = getSharedPreferences().getString(ACCESS_TOKEN, "") ?: ""
        set(accessToken) {
            val editPref = getSharedPreferences().edit()
            editPref.putString(ACCESS_TOKEN, accessToken)
            editPref.apply()
        }

    override fun getRefreshToken(): String = accessToken

    /**
     * The write goes through the accessToken setter, so it shares the access_token key.
     */
    override fun saveAccessToken(accessToken: String) {
        this.accessToken = accessToken
    }

    override var memberId: String
        get() = getSharedPreferences().getString("member_id", "") ?: ""
        set(value) {
            getSharedPreferences().edit().putString("member_id", value).apply()
        }

    override var lastCall: String
        get() = getSharedPreferences().getString("last_call", "") ?: ""
        set(value) {
            getSharedPreferences().edit().putString("last_call", value).apply()
        }

    /**
     * setSession and getWebSessionId both use the session_id key through sessionId.
     */
    override fun setSession(session: String) {
        sessionId = session
    }

    override fun getWebSessionId(): String = sessionId

    override fun getDeviceId(): String = userUuid

    /**
     * This returns the value stored under secure_key.
     */
    override fun getLoginId(): String = secureKey

    override fun setMember(member: Boolean) {
        getSharedPreferences().edit().putBoolean("is_member", member).apply()
    }

    override fun loadTrackingCode(): String = trackerUuid

    /**
     * saveSplashImageUrl and loadSplashImageUrl both go through splashImage, which uses the
     * splash_image key.
     */
    override fun saveSplashImageUrl(url: String) {
        splashImage = url
    }

    override fun loadSplashImageUrl(): String = splashImage

    override var clearGoodsListCache: Boolean
        get() = getSharedPreferences().getBoolean("clear_goods_list_cache", false)
        set(value) {
            val editPref = getSharedPreferences().edit()
            editPref.putBoolean("clear_goods_list_cache", value)
            editPref.apply()
        }

    override var splashImage: String
        get() = getSharedPreferences().getString("splash_image", "") ?: ""
        set(image) {
            val editPref = getSharedPreferences().edit()
            editPref.putString("splash_image", image)
            editPref.apply()
        }

    var notificationCount: Int
        get() = getSharedPreferences().getInt("notification_count", 0)
        set(value) {
            val editPref = getSharedPreferences().edit()
            editPref.putInt("notification_count", value)
            editPref.apply()
        }

    /**
     * The method falls back to the string "0" when the package manager cannot find this app's own
     * package.
     */
    override fun getAppVersionName(): String {
        try {
            return context.packageManager.getPackageInfo(
                context.packageName,
                0
            ).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return "0"
    }

    override var popupContentsHiddenIds: List<String>
        get() {
            // The list is stored as a JSON array string. An absent or empty value yields a new
            // empty ArrayList; otherwise the array is parsed, so ["a","b"] gives a two-element
            // list.
            val json = getSharedPreferences().getString("popup_contents_hidden_ids", "")
            val type = Types.newParameterizedType(
                MutableList::class.java,
                String::class.java
            )
            val adapter = Moshi.Builder().build()
                .adapter<List<String>>(type)
            return if (!json.isNullOrEmpty()) {
                adapter.fromJson(json)!!
            } else {
                ArrayList()
            }
        }
        set(list) {
            val editPref = getSharedPreferences().edit()
            val type = Types.newParameterizedType(
                MutableList::class.java,
                String::class.java
            )
            val adapter = Moshi.Builder().build()
                .adapter<List<String>>(type)

            // The setter serialises with the same List<String> type the getter parses with, so the
            // stored text reads back as the same list.
            editPref.putString("popup_contents_hidden_ids", adapter.toJson(list)).apply()
        }

    /**
     * This opens the same file name as PREF_FILE_NAME, so the FCM methods that open the file
     * directly share storage with every other member.
     */
    private fun getSharedPreferences(): SharedPreferences =
        context.getSharedPreferences("EcUserDatas", Context.MODE_PRIVATE)

    companion object {
        private const val PREF_FILE_NAME = "EcUserDatas"
        private const val FCM_RECEIVED_DATA = "fcm_received_data"
        private const val SESSION_KEY = "session_key"
        private const val SECURE_KEY = "secure_key"
        private const val FCM_TOKEN = "fcm_token"
        private const val SESSION_ID = "session_id"
        private const val ACCESS_TOKEN = "access_token"
    }
}
