/*
 * Checks what AppLifecycleObserver does on resume, using the objects that MyApplication's Kodein
 * container builds against the shop API rule. resume() hands the observer an ON_RESUME from a
 * throwaway LifecycleOwner, then runs the main looper until a condition holds or a time limit
 * ends. The first resume after the app starts leaves the session alone; the second creates or
 * renews it. The results are read back from UserDataStore and the CookieManager.
 */
package app.member

import android.os.Looper
import android.webkit.CookieManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.storage.CardNumberStore
import app.userdata.UserDataStore
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.observer.AppLifecycleObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ShopApiRule

/**
 * Session upkeep: on each resume after the first, the web session is created again and its cookies
 * stored, through the Application's container.
 */
@RunWith(RobolectricTestRunner::class)
class SessionUpkeepTest {

    /**
     * Set in setUp from the Application's static container, which exists only once the Application
     * has been created.
     */
    private lateinit var kodein: Kodein

    @Before
    fun setUp() {
        // Asking for the context makes Robolectric create MyApplication, which fills
        // MyApplication.kodein.
        ApplicationProvider.getApplicationContext<MyApplication>()
        kodein = MyApplication.kodein
    }

    companion object {
        /** Started before the Application: its container builds the session repository on start. */
        @get:ClassRule @JvmStatic
        val api = ShopApiRule()
        private val shop get() = api.shop
    }

    /**
     * Polls every 5 ms until the condition holds or waitMs runs out; it returns quietly on
     * timeout, so the asserts after it catch a session that never came.
     */
    private fun resume(observer: AppLifecycleObserver, waitMs: Long = 10_000, until: () -> Boolean) {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        observer.onStateChanged(owner, Lifecycle.Event.ON_RESUME)
        val end = System.currentTimeMillis() + waitMs
        // do-while, so the looper runs at least once even when the condition already holds.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (!until() && System.currentTimeMillis() < end)
    }

    @Test
    fun resumeCreatesTheGuestSessionAndStoresItsCookies() {
        val store = kodein.direct.instance<UserDataStore>()
        store.accessToken = shop.createCustomerToken()
        val observer = kodein.direct.instance<AppLifecycleObserver>()

        // The first resume counts as the start: it waits 300 ms with a condition that never holds
        // and expects no session.
        resume(observer, 300) { false }
        assertEquals("", store.sessionId)

        resume(observer) { store.sessionId.isNotEmpty() }
        assertTrue(store.sessionId.isNotEmpty())
        assertTrue(store.lastCall.isNotEmpty())
        // The cookie is stored for the shop's web domain and holds Session= with the new session
        // id.
        assertTrue(CookieManager.getInstance().getCookie("https://www.shop.example").contains("Session=${store.sessionId}"))
    }

    @Test
    fun loggedInMemberGetsTheLoginSessionWithItsSecureKey() {
        val store = kodein.direct.instance<UserDataStore>()
        store.accessToken = shop.createCustomerToken()
        // Marks the customer logged in at the shop and in CardNumberStore, and gives an existing
        // session id.
        shop.customerOf(store.accessToken)!!.loggedIn = true
        store.sessionId = "web-session-1"
        kodein.direct.instance<CardNumberStore>().setLoggedIn(true)
        val observer = kodein.direct.instance<AppLifecycleObserver>()

        resume(observer, 300) { false }
        resume(observer) { store.secureKey.isNotEmpty() }
        // A logged-in member keeps the session id it had and gets a secure key.
        assertEquals("web-session-1", store.sessionId)
        assertTrue(store.secureKey.isNotEmpty())
    }
}
