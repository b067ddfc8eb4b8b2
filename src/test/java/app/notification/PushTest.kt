/*
 * Feeds EcFirebaseMessagingService intents as FCM delivers them, then checks what the app keeps
 * and shows. push() builds a data-only RemoteMessage, turns it into its intent and calls
 * handleIntent on a worker thread. stored() reads the notifications back from NotificationStore,
 * launch() starts MainActivity for a customer, and notificationRows() lays out the notification
 * list to read its rows. Tests cover the stored and posted notification, the badge count, the
 * notification tab, a tapped coupon notification, and FCM token registration with the shop.
 */
package app.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.binding.NotificationListBinding
import app.catalog.CouponModel
import app.coupon.CouponUseFragment
import app.storage.NotificationStore
import app.userdata.UserDataStore
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.RemoteMessage
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.data.NotificationData
import jp.co.talterix.catalog.scene.root.MainActivity
import jp.co.talterix.catalog.services.EcFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ShopApiRule
import stubs.currentCustomer
import stubs.idle
import stubs.page
import stubs.waitFor
import kotlin.concurrent.thread

/** A push handed to the service as FCM hands it, the notification page, its badge and a tapped notification. */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @get:Rule
    val api = ShopApiRule()

    /**
     * create() runs the service's onCreate, as the system would before handing it an intent.
     */
    private fun service() = Robolectric.buildService(EcFirebaseMessagingService::class.java).create().get()

    /** FCM hands the message's intent to the service on one of its worker threads. */
    private fun push(vararg data: Pair<String, String>) {
        val service = service()
        // Only data fields are set, so the app has to build the title and text of its own
        // notification.
        val message = RemoteMessage.Builder("shop@fcm.googleapis.com").setData(mapOf(*data)).build()
        // join waits for the service's work on its thread to finish, and idle then runs whatever
        // that work posted to the main looper.
        thread { service.handleIntent(message.toIntent()) }.join()
        idle()
    }

    /** The notifications the app has stored (Room is read off the main thread, as the app reads it). */
    private fun stored(): List<NotificationData> {
        var notifications = emptyList<NotificationData>()
        // join makes the list written on the other thread visible here before it is returned.
        thread { notifications = MyApplication.kodein.direct.instance<NotificationStore>().fetchAll() }.join()
        return notifications
    }

    private fun launch(): MainActivity {
        // The token is set before the activity is built, so the activity's start-up calls reach
        // the shop as this customer.
        MyApplication.kodein.direct.instance<UserDataStore>().accessToken = api.shop.createCustomerToken()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    private fun MainActivity.notificationRows(): List<View> {
        val list = DataBindingUtil.getBinding<NotificationListBinding>(page().requireView())!!.notificationList
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun pushIsStoredCountedAndPostedBeforeTheMainScreenEverRan() {
        // The _url value holds a link and more text after a bar: the stored link keeps only the
        // part before the bar, the pid is taken from the link's pid parameter, and the type
        // becomes link.
        push("title" to "Sale", "message" to "Everything 10% off", "_url" to "https://www.shop.example/sale/1?pid=P9|summer")
        val notification = stored().single()
        assertEquals(listOf("Sale", "Everything 10% off", "link", "https://www.shop.example/sale/1?pid=P9", "P9"),
            listOf(notification.title, notification.body, notification.type, notification.link, notification.pid))
        // The unread count is raised by the service itself, with no activity running.
        assertEquals(1, MyApplication.kodein.direct.instance<UserDataStore>().notificationCount)
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Sale", posted.extras.getString("android.title"))
        // The posted notification uses the fcm_default_channel channel, and that channel must also
        // have been created.
        assertEquals("fcm_default_channel", posted.channelId)
        assertTrue(manager.getNotificationChannel("fcm_default_channel") != null)
    }

    @Test
    fun newTokenIsRegisteredWithTheShop() {
        MyApplication.kodein.direct.instance<UserDataStore>().accessToken = api.shop.createCustomerToken()
        // onNewToken is called directly; waitFor polls because the token reaches the shop on a
        // later call.
        service().onNewToken("fcm-token-1")
        waitFor { api.currentCustomer().fcmToken == "fcm-token-1" }
    }

    @Test
    fun notificationPageListsThePushAndTheBadgeClearsOnceSeen() {
        push("title" to "Sale", "message" to "Everything 10% off")
        val activity = launch()
        val badge = activity.findViewById<TextView>(R.id.notifications_badge)
        // The badge shows the count of the one stored push.
        assertEquals("1", badge.text.toString())
        // Tab 2 is the one that shows NotificationFragment, as the next assertion checks.
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        idle()
        assertTrue(activity.page() is NotificationFragment)
        val row = activity.notificationRows().single()
        assertEquals("Sale", row.findViewById<TextView>(R.id.notification_title).text.toString())
        assertEquals("Everything 10% off", row.findViewById<TextView>(R.id.notification_message).text.toString())
        // Opening the page counts the notification as seen and hides the badge.
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun tappedCouponNotificationOpensThatCouponsUsePage() {
        push("title" to "A coupon for you", "message" to "10% off", "type" to "coupon", "coupon_id" to "C001")
        val activity = launch()
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
        idle()
        activity.notificationRows().single().performClick()
        idle()
        assertTrue(activity.page() is CouponUseFragment)
        // The tap leaves the coupon's details in the shared CouponModel, and the use page reads
        // them from there.
        assertEquals("C001", MyApplication.kodein.direct.instance<CouponModel>().getCouponDetailData()!!.couponId)
    }

    @Test
    fun newTokenHandedByFcmReachesTheShop() {
        MyApplication.kodein.direct.instance<UserDataStore>().accessToken = api.shop.createCustomerToken()
        val service = service()
        // A NEW_TOKEN intent with its token extra reaches onNewToken through handleIntent, as FCM
        // delivers it.
        thread { service.handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1")) }.join()
        waitFor { api.currentCustomer().fcmToken == "fcm-token-1" }
    }
}
