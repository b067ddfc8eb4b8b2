/*
 * Wraps Adobe's mobile SDK in static calls that catch exceptions and report success as a Boolean
 * or an empty string. initialize must run first: it stores the application context, registers the
 * extensions, starts the core with the dev or prod app ID, and either takes a given uuid as
 * visitor ID or requests the tracking identifier asynchronously. The tracking calls check the
 * registered flag and the network before passing data to the SDK. The identifier callbacks fill
 * volatile fields that getTrackingIdentifier polls, and addTrackingParameter adds that value to
 * URLs.
 */
package app.tracking

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log
import com.adobe.marketing.mobile.AdobeCallback
import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile

/**
 * Helper class for tracking events and states using Adobe Mobile SDK
 */
class TrackingHelper {

    companion object {

        private const val DEV_APP_ID: String = "YOUR_DEV_LAUNCH_APP_ID"
        private const val PROD_APP_ID: String = "YOUR_PROD_LAUNCH_APP_ID"
        private const val LOG_TAG = "TrackingHelper"

        /**
         * Set by initialize; while it is null, isNetworkAvailable reports false, so every
         * network-gated call fails.
         */
        private var context: Context? = null

        /**
         * Written only by initialize; while false, every public tracking call returns false or an
         * empty string.
         */
        private var registered: Boolean = false
        private fun checkRegistered(): Boolean {
            return registered
        }
        private fun setRegistered(value: Boolean) {
            registered = value
        }

        /**
         * Check if network is available.
         */
        private fun isNetworkAvailable(): Boolean {
            try {
                if (null === context) {
                    return false
                }
                val connectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                // True only when an active network exists and reports itself connected.
                return activeNetworkInfo != null && activeNetworkInfo.isConnected
            } catch (ex: Exception) {
                Log.e(LOG_TAG, java.lang.String.format("Error while regitering extensions %s", ex.localizedMessage))
            }

            return false
        }

        /**
         * These fields are written from SDK callbacks and read by getTrackingIdentifier's polling
         * loop, which is why they are volatile.
         */
        @Volatile private var visitorIdReady: Boolean = false
        @Volatile private var visitorId: String? = ""
        class VisitorIdCallback : AdobeCallback<String> {
            override fun call(value: String) {
                visitorId = value
                visitorIdReady = true
                Analytics.setVisitorIdentifier(visitorId)
            }
        }

        /**
         * Get marketing cloud visitor identifier.
         */
        private fun fetchVisitorId() {
            // The Experience Cloud ID is requested only when the tracking identifier came back
            // empty, so visitorIdReady is otherwise set only by a uuid passed to initialize.
            if (aid.isNullOrEmpty()) {
                Identity.getExperienceCloudId(VisitorIdCallback())
            }
        }

        @Volatile private var aidReady: Boolean = false
        @Volatile private var aid: String? = ""
        class AidCallback : AdobeCallbackWithError<String> {
            /**
             * On failure aid is cleared and the fallback ID is requested before aidReady is set,
             * so a waiting caller sees an empty aid and moves on to waiting for the visitor ID.
             */
            override fun fail(error: AdobeError) {
                aid = ""
                Log.e(LOG_TAG, java.lang.String.format("Error getTrackingIdentifier %s", describeError(error)))
                fetchVisitorId()
                aidReady = true
            }
            /**
             * aidReady is set last, so by the time a poller wakes, aid holds its final value and
             * any fallback request has already been issued.
             */
            override fun call(value: String) {
                aid = value
                fetchVisitorId()
                aidReady = true
            }
        }

        /**
         * Turns the known error codes into log text; any other code gives a generic message.
         */
        private fun describeError(error: AdobeError): String {
            return when (error) {
                AdobeError.UNEXPECTED_ERROR -> "An unexpected error occurred."
                AdobeError.CALLBACK_TIMEOUT -> "The timeout was met."
                AdobeError.CALLBACK_NULL -> "The provided callback function is null."
                AdobeError.EXTENSION_NOT_INITIALIZED -> "The extension is not initialized."
                else -> "Unknown error."
            }
        }

        /**
         * Invoked by MobileCore.start, it configures the core with the app ID matching the isDev
         * flag given to initialize.
         */
        class ConfigCallback(private val isDev:Boolean) : AdobeCallback<Any> {
            override fun call(value: Any?) {
                if (isDev) {
                    MobileCore.configureWithAppID(DEV_APP_ID)
                } else {
                    MobileCore.configureWithAppID(PROD_APP_ID)
                }
            }
        }

        /**
         * Kept so addTrackingParameter adds the debug parameter only in dev mode.
         */
        private var devMode = false
        fun initialize(app: Application, isDev: Boolean, uuid: String? = null): Boolean {
            try {
                context = app.applicationContext
                MobileCore.setApplication(app)
                devMode = isDev
                if (isDev) {
                    MobileCore.setLogLevel(LoggingMode.DEBUG)
                } else {
                    MobileCore.setLogLevel(LoggingMode.ERROR)
                }
                Analytics.registerExtension()
                UserProfile.registerExtension()
                Identity.registerExtension()
                Lifecycle.registerExtension()
                Signal.registerExtension()
                MobileCore.start(ConfigCallback(isDev))
                // A supplied uuid becomes the visitor ID at once, but aidReady stays false, so
                // getTrackingIdentifier first waits its full ten seconds for aid and then returns
                // the uuid.
                if (!uuid.isNullOrEmpty()) {
                    visitorIdReady = true
                    visitorId = uuid
                    Analytics.setVisitorIdentifier(uuid)
                } else {
                    Analytics.getTrackingIdentifier(AidCallback())
                }
                // Reached only if every step above succeeded; any exception leaves registration
                // false and returns false.
                setRegistered(true)

                return true
            } catch (ex: Exception) {
                Log.e(LOG_TAG, java.lang.String.format("Error while regitering extensions %s", ex.localizedMessage))
                setRegistered(false)
                return false
            }
        }

        /**
         * Start activity tracking.
         */
        fun startActivityTracking(activity: Activity): Boolean {
            try {
                if (!checkRegistered()) {
                    return false
                }
                // The application is set again from the activity before lifecycleStart, which
                // starts or resumes a lifecycle session with no extra context data.
                MobileCore.setApplication(activity.application)
                MobileCore.lifecycleStart(null)
                return true
            } catch (ex: Exception) {
                Log.e(LOG_TAG, java.lang.String.format("Error startActivity %s", ex.localizedMessage))
            }
            return false
        }

        /**
         * Stop activity tracking.
         */
        fun stopActivityTracking(): Boolean {
            try {
                if (!checkRegistered()) {
                    return false
                }
                // Pauses the lifecycle session begun by startActivityTracking.
                MobileCore.lifecyclePause()
                return true
            } catch (ex: Exception) {
                Log.e(LOG_TAG, java.lang.String.format("Error stopActivity %s", ex.localizedMessage))
            }

            return false
        }

        private fun prepareData(data: HashMap<String, String>?): HashMap<String, String>? {
            try {
                val requestData: HashMap<String, String> = HashMap<String,String>()
                if (data != null) {
                    for (entry in data.entries) {
                        var key: String = entry.key
                        // The safe cast and the let below drop entries whose value is null, which
                        // Java callers can still put into the map.
                        val value : String? = entry.value as? String
                        // The SDK reads keys starting with && as reserved Analytics variables,
                        // e.g. {events: event1, page: home} becomes {&&events: event1, page:
                        // home}.
                        if ("events" == key || "products" == key) {
                            key = "&&$key"
                        }
                        value?.let {
                            requestData[key] = it
                        }
                    }
                }
                // A null input gives an empty map rather than null; null comes back only if
                // copying throws.
                return requestData
            } catch (ex: Exception) {
                Log.e(LOG_TAG, java.lang.String.format("Error create request data %s", ex.localizedMessage))
            }

            return null
        }

        /**
         * Track action
         */
        fun trackAction(actionName: String, data: HashMap<String, String>?): Boolean {
            try {
                if (!checkRegistered()) {
                    return false
                }
                // With no connected network the hit is never handed to the SDK and false is
                // returned.
                if (!isNetworkAvailable()) {
                    return false
                }

                val requestData = prepareData(data)
                if (null == requestData) {
                    return false
                }
                MobileCore.trackAction(actionName, requestData)
                return true
            } catch (ex: Exception) {
                Log.e(LOG_TAG, java.lang.String.format("Error trackAction %s", ex.localizedMessage))
            }

            return false
        }

        /**
         * Track state
         */
        fun trackState(pageName: String, data: HashMap<String, String>?): Boolean {
            try {
                if (!checkRegistered()) {
                    return false
                }
                // Same gating as trackAction: registered, online, and prepared data, checked in
                // that order.
                if (!isNetworkAvailable()) {
                    return false
                }
                val requestData = prepareData(data)
                if (null == requestData) {
                    return false
                }
                MobileCore.trackState(pageName, requestData)
                return true
            } catch (ex: Exception) {
                Log.e(LOG_TAG, java.lang.String.format("Error trackState %s", ex.localizedMessage))
            }

            return false
        }

        /**
         * Add tracking parameters to URL
         */
        fun addTrackingParameter(url: String): String {
            try {
                if (!checkRegistered()) {
                    return ""
                }
                if (!isNetworkAvailable()) {
                    return ""
                }
                // For a URL with query a=1, the result ends a=1&sc_vid=<id>&sc_debug=1 in dev mode
                // and without sc_debug otherwise; the identifier lookup can block here for up to
                // twenty seconds.
                if (devMode) {
                    return  Uri.parse(url).buildUpon().appendQueryParameter("sc_vid", getTrackingIdentifier()).appendQueryParameter("sc_debug", "1").toString()
                } else {
                    return Uri.parse(url).buildUpon().appendQueryParameter("sc_vid", getTrackingIdentifier()).toString()
                }
            } catch (ex: Exception) {
                Log.e(LOG_TAG, java.lang.String.format("Error addTrackingParameter %s", ex.localizedMessage))
            }

            return ""
        }

        /**
         * Get tracking identifier parameter.
         * Blocks while the identifiers are still being fetched.
         */
        fun getTrackingIdentifier() : String {

            // Each loop polls in 100 ms steps at most 100 times, so each wait is capped at about
            // ten seconds and both together at about twenty, blocking the calling thread
            // throughout.
            var waitCount: Int = 0
            while (!aidReady && waitCount < 100) {
                Thread.sleep(100)
                waitCount += 1
            }
            // A non-empty aid wins; otherwise the visitor ID is awaited, and an empty string comes
            // back if neither arrives in time.
            if (!aid.isNullOrEmpty()) {
                return aid!!
            }

            waitCount = 0
            while (!visitorIdReady && waitCount < 100) {
                Thread.sleep(100)
                waitCount += 1
            }
            if (!visitorId.isNullOrEmpty()) {
                return visitorId!!
            } else {
                return ""
            }
        }
    }
}
