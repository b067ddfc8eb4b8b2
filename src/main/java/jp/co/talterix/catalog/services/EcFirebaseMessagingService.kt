/*
 * Turns each incoming push into a stored record and a custom notification, and passes refreshed
 * push tokens to the customer model. handleIntent reads the intent extras through
 * parseNotificationData and skips pushes with neither title nor body. It then asks the
 * notification model to insert the record. From that call's callback, buildAndShowNotification
 * lays the text into one RemoteViews, builds a tap intent for MainActivity, and posts the
 * notification once Glide has tried to load the image. One random request code ties together the
 * PendingIntent, the Glide NotificationTarget and the notification id. Each handled push also
 * records a received or denied tracking event.
 */
package jp.co.talterix.catalog.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationManagerCompat
import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import app.util.BundleUtils

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.NotificationTarget
import com.bumptech.glide.request.target.Target
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.net.URLDecoder
import java.util.UUID

import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import app.catalog.CustomerModel
import app.catalog.NotificationModel
import jp.co.talterix.catalog.model.data.NotificationData
import jp.co.talterix.catalog.scene.root.MainActivity
import app.tracker.Tracker
import app.tracker.TrackingEvent

import app.core.util.DateFormatter

import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

/**
 * The kodein taken from the service context supplies only the tracker; notificationModel and the
 * token path resolve from MyApplication.kodein instead.
 */
class EcFirebaseMessagingService : FirebaseMessagingService(), KodeinAware {
    override val kodein by kodein()
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Incoming messages are handled in handleIntent
    }
    private val tracker by instance<Tracker>()

    /**
     * These are keys of string extras read by parseNotificationData; a key missing from the intent
     * yields an empty string.
     */
    private val titleKey = "title"
    private val messageKey = "message"
    private val typeKey = "type"
    private val couponIdKey = "coupon_id"
    // Parameters from firebase notification
    private val linkKey = "link"
    private val imageKey = "image"
    /**
     * The push counts as direct only when this extra is exactly the string "true"; a missing extra
     * or any other value gives false.
     */
    private val isDirectKey: String = "isDirect"
    private val idKey: String = "id"

    private val notificationModel by MyApplication.kodein.instance<NotificationModel>()

    override fun onNewToken(refreshedToken: String) {
        super.onNewToken(refreshedToken)
        // This is resolved locally on each token refresh rather than held as a field.
        val customerModel by MyApplication.kodein.instance<CustomerModel>()
        customerModel.updateFcmToken(refreshedToken)
    }

    /**
     * A new token goes to firebase-messaging's own handling, which hands it to onNewToken. Returns
     * without notifying when the intent has no extras, or when both title and message are empty.
     */
    override fun handleIntent(intent: Intent) {
        if (intent.action == "com.google.firebase.messaging.NEW_TOKEN") return super.handleIntent(intent)
        if (intent.extras == null) {
            return
        }
        val book = intent.getStringExtra(isDirectKey) == "true"
        val data = parseNotificationData(intent)
        if (data.title.isEmpty() && data.body.isEmpty()) {
            return
        }
        // Display is handed over as the callback of insertNotification, so nothing is shown unless
        // the model invokes it.
        notificationModel.insertNotification(data) {
            buildAndShowNotification(data, book)
        }
        // This runs as soon as insertNotification returns, whether or not the display callback has
        // run yet. Pushes without title and body never reach it.
        trackPushPermission()
    }

    private fun buildAndShowNotification(data: NotificationData, isDirect: Boolean) {
        // The same RemoteViews serves as both the collapsed and the expanded layout, so the image
        // visibility set in the Glide listener changes both.
        val remoteView =  RemoteViews(packageName, R.layout.notification)
        // The date slot shows a fixed label instead of a formatted time.
        remoteView.setTextViewText(R.id.notification_date, "今")
        remoteView.setTextViewText(R.id.notification_title, data.title)
        remoteView.setTextViewText(R.id.notification_body, data.body)
        // The channel id must match the channel created below. On Android 8 and later, the
        // channel's low importance decides how the notification alerts, not setPriority or
        // setDefaults.
        val builder = NotificationCompat.Builder(this,"fcm_default_channel")
                     .setSmallIcon(R.mipmap.ic_notification)
                     .setContentTitle(data.title)
                     .setContentText(data.body)
                     .setWhen(System.currentTimeMillis())
                     .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
                     .setAutoCancel(true)
                     .setCustomBigContentView(remoteView)
        builder.setCustomContentView(remoteView)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
        // The model's count is raised here, before the image load posts the notification.
        notificationModel.incrementCount()
        val notificationIntent = Intent(this, MainActivity::class.java)
        // One random int serves as both the PendingIntent request code and the notification id.
        // Each push therefore gets its own tap intent and its own notification instead of
        // replacing an earlier one. A shared code would also let FLAG_UPDATE_CURRENT overwrite the
        // extras of the earlier intent.
        val requestCode = UUID.randomUUID().hashCode()
        notificationIntent.putExtra("FCM_RECEIVE", true)
        notificationIntent.putExtra("IS_DIRECT", isDirect)
        notificationIntent.putExtra("LINK", data.link)
        notificationIntent.putExtra("ID", data.pid)
        // With SINGLE_TOP, a MainActivity already on top receives this intent through onNewIntent
        // rather than being started again.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. It also keeps
        // other apps from filling in the intent carrying the extras above.
        val contentIntent = PendingIntent.getActivity(this, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        builder.setFullScreenIntent( null , true)
            .setContentIntent(contentIntent)

        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is made here too, since a push may come before MainActivity has ever run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel("fcm_default_channel", "Shopping", NotificationManager.IMPORTANCE_LOW))
        }
        // The target holds a notification built before the image arrives. After a successful load,
        // Glide puts the bitmap into remoteView and posts that notification again under
        // requestCode.
        val target = NotificationTarget(
                this,
                R.id.notification_image,
                remoteView,
                builder.build(),
                requestCode
        )
        val image = Uri.parse(data.image)
        // Glide requests are started on the main thread
        Handler(Looper.getMainLooper()).post(Runnable {
            // clearMemory must run on the main thread, which is why the whole block is posted.
            // Dropping the memory cache means the image is not served from memory for this push.
            Glide.get(applicationContext).clearMemory()
            Glide.with(applicationContext).clear(target)
            Glide
                .with(
                    applicationContext
                )
                .asBitmap()
                .load(image)
                .listener(object : RequestListener<Bitmap> {
                    // On success, the image view is made visible and the notification is posted.
                    // Returning false lets Glide also pass the bitmap on to the target.
                    override fun onResourceReady(resource: Bitmap?, model: Any?, target1: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        remoteView.setViewVisibility(
                            R.id.notification_image,
                            View.VISIBLE
                        )
                        manager.notify(
                            requestCode,
                            builder.build()
                        )
                        return false
                    }

                    // On any load failure, the image view is hidden so that the text-only
                    // notification is still posted.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target1: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        remoteView.setViewVisibility(
                            R.id.notification_image,
                            View.GONE
                        )
                        manager.notify(
                            requestCode,
                            builder.build()
                        )
                        return false
                    }
                })
                .into(target)
        })
    }

    private fun trackPushPermission() {
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        // This reflects whether the user allows notifications for the app as a whole, not for one
        // particular channel.
        val isEnabled = notificationManagerCompat.areNotificationsEnabled()
        if (isEnabled) {
            tracker.trackEvent(TrackingEvent.PUSH_RECEIVED)
        } else {
            tracker.trackEvent(TrackingEvent.PUSH_DENIED)
        }
    }

    private fun parseNotificationData(intent: Intent): NotificationData {

        Log.e("Notification", "NotificationData-url -> ${getStringExtraOrEmpty(intent, linkKey)}")

        // Only the part of the "_url" extra before the first "|" is used: for "x?pid=12|y" the url
        // is "x?pid=12". A missing extra gives an empty url.
        val mList = (BundleUtils.getString(intent.extras, "_url") ?: "").split("|")
        val url = if (mList.isNotEmpty()) mList[0] else ""
        val link: String
        val pid: String

        if (url.isNotEmpty()) {
            // The literal "link" becomes the type when the push carries a url but no type extra.
            link = "link"
            val urlUri = Uri.parse(url)
            val query = urlUri.query?.split("&")
            // Each query pair is URL-decoded into the map. A pair without "=" maps to "", and a
            // repeated name keeps its last value, so "pid=1&pid=2" gives pid "2".
            val map: Map<String, String>? = query?.associate {
                val nameVal  = it.split("=")
                URLDecoder.decode(nameVal[0], "UTF-8") to URLDecoder.decode(nameVal.getOrElse(1) { "" }, "UTF-8")
            }
            // pid stays empty when the url has no query or no pid parameter.
            pid = map?.get("pid") ?: ""
        } else {
            link = ""
            pid = ""
        }

        // The push's own type, or the link type when it carries only a URL.
        return NotificationData(
            0,
            getStringExtraOrEmpty(intent, titleKey),
            getStringExtraOrEmpty(intent, messageKey),
            getStringExtraOrEmpty(intent, typeKey).ifEmpty { link },
            getStringExtraOrEmpty(intent, couponIdKey),
            url,
            DateFormatter.currentTime(),
            getStringExtraOrEmpty(intent, imageKey),
            pid
        )

    }

    /**
     * An empty string is returned both when the key is absent and when getStringExtra yields null,
     * such as for a value that is not a String.
     */
    private fun getStringExtraOrEmpty(intent: Intent, key: String): String {
        if (intent.hasExtra(key)) {
            return intent.getStringExtra(key) ?: ""
        }
        return ""
    }
}
