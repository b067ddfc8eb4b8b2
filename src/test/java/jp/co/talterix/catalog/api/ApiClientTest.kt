/*
 * Tests ApiClient against the shop API rule, with UserDataStore and ApiRequestCatalog built by
 * hand over a plain Application. Each test starts with an account that setUp creates and its token
 * in the store. await() turns a callback call into a value by running the main looper until one of
 * the callbacks fires. awaitFailure() returns the failure message, and login() fetches a CSRF
 * token and then logs in with it. Tests cover login, check-in, passcodes, coupons, stores,
 * bookmarks, tabs, token refresh, logout and timeout.
 */
package jp.co.talterix.catalog.api

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api.ApiRequestCatalog
import app.network.RetrofitBuilder
import app.userdata.UserDataStore
import jp.co.talterix.catalog.model.data.ErrorBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.ShopApiRule
import java.net.InetAddress
import java.net.ServerSocket

/** ApiClient, built as ModelModule builds it, against the shop's API stand-in on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiClientTest {

    @get:Rule
    val api = ShopApiRule()
    private val shop get() = api.shop
    private lateinit var store: UserDataStore
    private lateinit var client: ApiClient

    @Before
    fun setUp() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        store = UserDataStore(context)
        client = ApiClient(store, ApiRequestCatalog(context), ApiRequestCatalog(context))
        // Every call needs an access token, so an account is created first and its token stored.
        store.accessToken = await<jp.co.talterix.catalog.model.api.CreateResult> { ok, _ ->
            client.createAccount(success = ok, failure = { throw AssertionError(it) })
        }.data.accessToken
    }

    /** Runs the main looper until the call answers: its success value, or its failure message as an error. */
    private fun <T> await(start: (ok: (T) -> Unit, failed: (String) -> Unit) -> Unit): T {
        // The callbacks are posted to the main looper, so result stays null until the looper is
        // idled.
        var result: Result<T>? = null
        start({ result = Result.success(it) }, { result = Result.failure(AssertionError(it)) })
        val end = System.currentTimeMillis() + 20_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // After 20 s with no answer result is still null, and the !! fails; a failure is thrown as
        // AssertionError with the message.
        return result!!.getOrThrow()
    }

    private fun awaitFailure(start: (ok: (Any) -> Unit, failed: (String) -> Unit) -> Unit): String =
        try {
            await(start)
            // This is not an AssertionError, so it is not caught below and a success fails the
            // test.
            throw IllegalStateException("the call succeeded")
        } catch (e: AssertionError) {
            e.message!!
        }

    private fun login(mail: String, password: String) {
        // The login call needs the token and time of a fresh CSRF token.
        val csrf = await { ok, no -> client.getCsrfToken(store.accessToken, onSucceed = ok, onError = no, onTimeout = no) }.data
        await { ok, no ->
            client.login(store.accessToken, mail, password, csrf.csrf_token, csrf.csrf_time, success = ok,
                failure = { m, _ -> no(m) }, timeout = no)
        }
    }

    @Test
    fun loginShowsTheMemberCardAndCheckInAddsPointsOnce() {
        shop.addAccount("member@shop.example", "secret1")
        login("member@shop.example", "secret1")
        val card = await { ok, no -> client.getCardNumber(store.accessToken, GetCardNumberType.LOGIN, success = ok, failure = no, timeout = no) }
        assertTrue(card.data.isLogin)

        val first = await { ok, no -> client.checkin(store.accessToken, "CHK-S001", success = ok, failure = no) }.data
        val again = await { ok, no -> client.checkin(store.accessToken, "CHK-S001", success = ok, failure = no) }.data
        assertTrue(first.isSuccess)
        // Only the first check-in at a store counts.
        assertFalse(again.isSuccess)
        assertEquals(50, await { ok, no -> client.getUserPoint(store.accessToken, success = ok, failure = no) }.data.point)
    }

    @Test
    fun additionalAuthenticationNeedsTheMailedPasscode() {
        shop.addAccount("guarded@shop.example", "secret2", needsPasscode = true)
        login("guarded@shop.example", "secret2")
        // A wrong passcode fails with the shop's message, not a timeout.
        val wrong = awaitFailure { ok, no -> client.authorize(store.accessToken, "000000x", success = ok, failure = { m, _ -> no(m) }, timeout = no) }
        assertEquals("The passcode is wrong.", wrong)
        await { ok, no ->
            client.authorize(store.accessToken, shop.passcodeFor("guarded@shop.example")!!, success = ok,
                failure = { m, _ -> no(m) }, timeout = no)
        }
        // After the right passcode, the ADD_AUTH card check reports the member as logged in.
        assertTrue(await { ok, no -> client.getCardNumber(store.accessToken, GetCardNumberType.ADD_AUTH, success = ok, failure = no, timeout = no) }.data.isLogin)
    }

    @Test
    fun couponIsUsedOncePerStore() {
        val coupons = await { ok, no -> client.getCouponList(store.accessToken, onSuccess = ok, onError = no) }.data
        // The third coupon is past its period, so it is not available.
        assertEquals(listOf(true, true, false), coupons.map { it!!.isAvailable })
        // With a coupon id the store list holds only the stores for that coupon.
        val stores = await { ok, no -> client.getStoreList(store.accessToken, "C001", onSucceed = ok, onError = no) }.data
        assertEquals(listOf("S001", "S002"), stores.map { it.store })

        assertTrue(await { ok, no -> client.useCoupon(store.accessToken, "C001", "S001", onSuccess = ok, onError = no) }.data.isSuccess)
        // A second use at the same store does not succeed, and a store outside the coupon's list
        // fails with a message.
        assertFalse(await { ok, no -> client.useCoupon(store.accessToken, "C001", "S001", onSuccess = ok, onError = no) }.data.isSuccess)
        val elsewhere = awaitFailure { ok, no -> client.useCoupon(store.accessToken, "C001", "S003", onSuccess = ok, onError = no) }
        assertEquals("The coupon cannot be used at this store.", elsewhere)
    }

    @Test
    fun storeListCarriesAreasAndCoordinates() {
        // With no coupon id every store is listed, each with its area and coordinates.
        val stores = await { ok, no -> client.getStoreList(store.accessToken, null, onSucceed = ok, onError = no) }.data
        assertEquals(listOf("Tokyo", "Tokyo", "Osaka"), stores.map { it.storeArea })
        assertEquals(34.7025, stores[2].storeLatitude, 0.0001)
    }

    @Test
    fun bookmarksFollowScansAndDeletes() {
        val added = await { ok, no -> client.addBookmarkByOtherCode(store.accessToken, "4901234567894", success = ok, failure = no) }
        assertEquals(listOf("G1001"), added.data!!.goods)
        await { ok, no -> client.addBookmark(store.accessToken, "G1002", success = ok, failure = no) }
        await { ok, no -> client.deleteBookmark(store.accessToken, "G1001", success = ok, failure = no) }
        // getBookmark hands back the raw JSON text, which is also the failure message.
        val raw = await { ok, no -> client.getBookmark(store.accessToken, success = ok, failure = no) }
        assertTrue(raw, raw.contains("\"goods\":[\"G1002\"]"))
        val goods = await { ok, no -> client.fetchGoodsDetailByOtherCode(store.accessToken, "4912345678904", success = ok, failure = no) }
        assertEquals("https://www.shop.example/shop/g/gG1002/", goods.data.url)
    }

    @Test
    fun homeTabsPageThroughTheirContents() {
        val tabs = await { ok, no -> client.getTab(store.accessToken, onSuccess = ok, onError = no) }.data
        assertEquals("news", tabs.single { it.isDefault }.key)
        // Page 2 of news still has 5 items, and page 3 is empty.
        assertEquals(5, await { ok, no -> client.getContent(store.accessToken, 2, "news", onSuccess = ok, onError = no) }.data.size)
        assertEquals(0, await { ok, no -> client.getContent(store.accessToken, 3, "news", onSuccess = ok, onError = no) }.data.size)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheRequestSentAgain() {
        val old = store.accessToken
        shop.expireToken(old)
        // The call is made with the expired token; the client gets a new token, stores it and
        // sends the call again.
        assertEquals(0, await { ok, no -> client.getUserPoint(old, success = ok, failure = no) }.data.point)
        assertNotEquals(old, store.accessToken)
        assertTrue(shop.customerOf(store.accessToken) != null)
    }

    @Test
    fun invalidTokenEndsInTheLogoutMessage() {
        var behavior: ErrorBehavior? = null
        val message = awaitFailure { ok, no ->
            client.login("unknown", "a@b.c", "x", "t", "0", success = ok, failure = { m, b -> behavior = b; no(m) }, timeout = no)
        }
        assertEquals(ApiRequestCatalog(ApplicationProvider.getApplicationContext()).getUnsubscribeMemberLogoutMessage(), message)
        assertEquals(ErrorBehavior.Logout, behavior)
    }

    @Test
    fun silentServerEndsInTheTimeoutCallback() {
        // A socket with a backlog of one that never accepts: connections wait and get no reply.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            System.setProperty(RetrofitBuilder.BASE_URL_PROPERTY, "http://127.0.0.1:${silent.localPort}/")
            val context = ApplicationProvider.getApplicationContext<Application>()
            val slowClient = ApiClient(store, ApiRequestCatalog(context), ApiRequestCatalog(context))
            var timedOut: String? = null
            awaitFailure { ok, no ->
                slowClient.getCardNumber(store.accessToken, GetCardNumberType.MEMBER, success = ok, failure = { no("failure: $it") },
                    timeout = { timedOut = it; no(it) })
            }
            assertEquals(ApiRequestCatalog(context).getTimeoutErrorMessage(), timedOut)
        }
    }
}
