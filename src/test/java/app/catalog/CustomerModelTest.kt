/*
 * Tests CustomerModel, MemberStateUsecase and NavMenuModel through MyApplication's dependency
 * container under Robolectric. Server answers are arranged through ShopApiRule. Objects come from
 * one container, so the model, stores and use case in a test share state.
 */
package app.catalog

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.member.MemberStateUsecase
import app.storage.CardNumberStore
import app.userdata.UserDataStore
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.dao.MemberStatus
import jp.co.talterix.catalog.scene.root.NavViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ShopApiRule
import stubs.guestCustomer
import stubs.logIn
import stubs.waitFor

/** The customer's life through the Application's container against the API stand-in, and the rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class CustomerModelTest {

    @get:Rule
    val api = ShopApiRule()

    @Before
    fun setUp() {
        ApplicationProvider.getApplicationContext<MyApplication>()
    }

    private inline fun <reified T : Any> get(): T = MyApplication.kodein.direct.instance()

    /** The pages the drawer lists (main and other menus), as the main screen's view model holds them. */
    private fun pages(nav: NavViewModel): Set<NavMenuModel.Page> {
        // Runs posted main-thread work, such as postValue, before the LiveData values are read.
        // The !! throws if a list was never set.
        shadowOf(Looper.getMainLooper()).idle()
        return (nav.getMenuItems().value!!.map { it.id } + nav.getOtherItems().value!!.map { it.id }).toSet()
    }

    @Test
    fun createLoginAndLogout() {
        val customer = get<CustomerModel>()
        val store = get<UserDataStore>()
        val status = get<MemberStateUsecase>()
        val menu = NavViewModel(ApplicationProvider.getApplicationContext())
        api.guestCustomer()
        menu.refresh()
        assertTrue(NavMenuModel.Page.SHOP_BOOKMARK_GUEST in pages(menu))
        assertTrue(NavMenuModel.Page.LOGOUT !in pages(menu))

        api.logIn("member@shop.example", "secret-1")
        // Login counts as done once the secure key is stored; member status and drawer are checked
        // only after that.
        waitFor { store.secureKey.isNotEmpty() }
        assertEquals(MemberStatus.MEMBER, status.getMemberStatus())
        assertTrue(NavMenuModel.Page.SHOP_BOOKMARK in pages(menu))
        assertTrue(NavMenuModel.Page.LOGOUT in pages(menu))

        var loggedOut = false
        // Subscribed before logout so the completion event is not missed.
        customer.getLogout().subscribe { loggedOut = it }
        customer.logout()
        waitFor { loggedOut }
        assertEquals(MemberStatus.NONE, status.getMemberStatus())
        // The status is checked at once, but the drawer is polled until LOGOUT disappears.
        waitFor { NavMenuModel.Page.LOGOUT !in pages(menu) }
    }

    @Test
    fun memberStatusNeedsASessionBeforeTheCardStoreCounts() {
        val store = get<UserDataStore>()
        val cards = get<CardNumberStore>()
        val status = get<MemberStateUsecase>()
        // Card login alone gives NONE because a session id is needed first. With both, the status
        // is MEMBER; with the session but card logged out, it is NORMAL.
        cards.setLoggedIn(true)
        assertEquals(MemberStatus.NONE, status.getMemberStatus())
        store.sessionId = "web-session"
        assertEquals(MemberStatus.MEMBER, status.getMemberStatus())
        cards.setLoggedIn(false)
        assertEquals(MemberStatus.NORMAL, status.getMemberStatus())
    }

    @Test
    fun theSamePageChosenTwiceWithinHalfASecondOpensOnce() {
        val menu = get<NavMenuModel>()
        val shown = mutableListOf<NavMenuModel.Page>()
        menu.page.subscribe { shown += it }
        val activity = org.robolectric.Robolectric.buildActivity(Activity::class.java).get()
        // The second MEMBER call right after the first is dropped, but a different page right
        // after it still goes through.
        menu.navigate(activity, NavMenuModel.Page.MEMBER)
        menu.navigate(activity, NavMenuModel.Page.MEMBER)
        menu.navigate(activity, NavMenuModel.Page.NOTIFICATION)
        assertEquals(listOf(NavMenuModel.Page.MEMBER, NavMenuModel.Page.NOTIFICATION), shown)
    }
}
