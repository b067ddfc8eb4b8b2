/*
 * Tests MainActivity's navigation with ShopApiRule serving the shop. NavMenuModel defines the
 * pages, and the tabs and the two drawer lists of MainDrawerBinding select them. Each page ends up
 * as a fragment in fragment_container, a started activity (ModalActivity for modal pages) or a
 * dialog. launch stores a known customer token before building the activity, and idle advances the
 * main looper by one second. Other tests cover a tapped push, the unread badge, two main screens
 * at once, and back with nothing left to pop.
 */
package jp.co.talterix.catalog.scene.root

import android.os.Looper
import androidx.databinding.DataBindingUtil
import app.binding.MainDrawerBinding
import app.catalog.list.NavMenuAdapter
import app.catalog.list.OtherMenuAdapter
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.catalog.NavMenuModel
import app.catalog.NotificationModel
import app.userdata.UserDataStore
import app.coupon.CouponUseResultFragment
import app.notification.NotificationFragment
import com.google.android.material.tabs.TabLayout
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.scene.EcWebviewActivity
import jp.co.talterix.catalog.scene.home.HomeFragment
import member.ui.MemberFragment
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
import org.robolectric.shadows.ShadowAlertDialog
import stubs.ShopApiRule
import java.time.Duration

/** The main screen: tabs and drawer from NavMenuModel, each page in fragment_container or ModalActivity. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val api = ShopApiRule()

    /**
     * Moves the main looper clock forward one second, running posted work and delayed work that
     * falls due in that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The main screen of a customer the shop knows (the splash has created it); an unknown token logs out. */
    private fun launch(intent: android.content.Intent? = null): MainActivity {
        // Stored before the build, so the activity's first requests use this customer.
        MyApplication.kodein.direct.instance<UserDataStore>().accessToken = api.shop.createCustomerToken()
        // With a null intent, Robolectric supplies a default launching intent.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun MainActivity.page() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    @Test
    fun tabsAndDrawerShowTheirPages() {
        val activity = launch()
        idle()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        val labels = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text?.toString() }
        // Five tabs, with home first and home's page shown at start.
        assertEquals(5, tabs.tabCount)
        assertEquals(activity.getString(R.string.menu_home), labels[0])
        assertTrue(activity.page() is HomeFragment)

        // The tab at index 4 selects the member page.
        tabs.getTabAt(4)!!.select()
        idle()
        assertTrue(activity.page() is MemberFragment)

        val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        val drawer = DataBindingUtil.getBinding<MainDrawerBinding>(root)!!.menuItemList
        // The drawer list is measured and laid out by hand so its view holders exist. Without
        // this, findViewHolderForAdapterPosition returns null and the !! fails.
        drawer.measure(0, 0); drawer.layout(0, 0, 1000, 2000)
        // Drawer position 5 opens the notification page, and choosing it from the drawer also
        // moves the tab selection to index 2.
        drawer.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        idle()
        assertTrue(activity.page() is NotificationFragment)
        assertEquals(2, tabs.selectedTabPosition)
    }

    @Test
    fun everyDrawerItemShowsItsPage() {
        val activity = launch()
        idle()
        val binding = DataBindingUtil.getBinding<MainDrawerBinding>(activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))!!
        val menu = binding.menuItemList.adapter as NavMenuAdapter
        val other = binding.otherItemList.adapter as OtherMenuAdapter
        // Pairs each item's page with a click through its own adapter, so one loop covers both
        // drawer lists.
        val chosen = menu.items.map { item -> item.id to { menu.onItemClick(item) } } +
            other.items.map { item -> item.id to { other.onItemClick(item) } }
        for ((page, click) in chosen) {
            click()
            idle()
            // Read on every pass to drain the started intent, so one item's activity is never
            // counted for a later item.
            val started = shadowOf(activity).nextStartedActivity
            // Three outcomes: a page with a pageClass must show that fragment type, APP_VERSION
            // shows an alert dialog, and any other item must start an explicit activity.
            when {
                page.pageClass != null -> assertTrue("$page ${activity.page()}", page.pageClass!!.isInstance(activity.page()))
                page == NavMenuModel.Page.APP_VERSION -> assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
                else -> assertTrue("$page", started?.component != null)
            }
        }
    }

    @Test
    fun tappedPushOpensTheNotificationPageAndItsDirectLink() {
        val link = "https://www.shop.example/sale/1"
        // These extras mark a tapped notification with a direct link: the main screen must show
        // the notification page and also open LINK in EcWebviewActivity.
        val intent = android.content.Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("NOTIFICATION", true).putExtra("IS_DIRECT", true).putExtra("LINK", link).putExtra("ID", "N1")
        val activity = launch(intent)
        idle()
        assertTrue(activity.page() is NotificationFragment)
        // Implicit intents are skipped until the explicit web screen is found.
        val web = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component != null }
        assertEquals(EcWebviewActivity::class.java.name, web.component!!.className)
        assertEquals(link, web.getStringExtra("url"))
    }

    @Test
    fun unreadCountShowsOnTheNotificationTab() {
        val notifications = MyApplication.kodein.direct.instance<NotificationModel>()
        // The count starts at zero, so the badge is hidden before any increment.
        notifications.resetCount()
        val activity = launch()
        idle()
        val badge = activity.findViewById<TextView>(R.id.notifications_badge)
        // At zero the badge is gone rather than showing 0.
        assertEquals(View.GONE, badge.visibility)
        notifications.incrementCount()
        notifications.incrementCount()
        // The badge follows the model once the looper runs, with no relaunch.
        idle()
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("2", badge.text.toString())
    }

    @Test
    fun modalPageOpensModalActivityWithItsFragment() {
        val activity = launch()
        idle()
        // COUPON_USE_RESULT is a modal page: it starts ModalActivity instead of filling
        // fragment_container, and the test builds that activity from the recorded intent.
        MyApplication.kodein.direct.instance<NavMenuModel>().navigate(activity, NavMenuModel.Page.COUPON_USE_RESULT)
        idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ModalActivity::class.java.name, next.component!!.className)
        val modal = Robolectric.buildActivity(ModalActivity::class.java, next).setup().get()
        idle()
        // ModalActivity hosts the page's fragment in its own container view.
        assertTrue(modal.supportFragmentManager.findFragmentById(R.id.container) is CouponUseResultFragment)
    }

    @Test
    fun aNewMainScreenShowsItsPageWhileTheOldOneOnAnotherPageIsPaused() {
        // Builds a main screen whose tab_id extra names the page to open.
        fun screen(page: String) = Robolectric.buildActivity(MainActivity::class.java,
            android.content.Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("tab_id", page))
        MyApplication.kodein.direct.instance<UserDataStore>().accessToken = api.shop.createCustomerToken()
        // The old screen shows NOTIFICATION, and the new one must keep MEMBER after the old one
        // stops.
        val old = screen("NOTIFICATION").setup()
        idle()
        // Android pauses the old screen, makes the new one, then stops the old one.
        old.pause()
        val new = screen("MEMBER").setup()
        idle()
        old.stop()
        idle()
        assertTrue(new.get().page() is MemberFragment)
    }

    @Test
    fun backWithAnEmptyBackStackClosesTheScreen() {
        val activity = launch()
        idle()
        // Empties the fragment back stack completely, so back has nothing left to pop.
        activity.supportFragmentManager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // With the stack empty, back finishes the activity instead of changing pages.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
