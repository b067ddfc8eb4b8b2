/*
 * Drives the app's web screens under Robolectric. Each test builds an activity or a MainActivity
 * tab, reaches its WebView through Robolectric's shadow, and plays the WebView's part by calling
 * the installed WebViewClient, WebChromeClient or the JavaScript object registered as "android"
 * directly. The helpers below fake what a real WebView would report: a finished load, a failed
 * request or an HTTP error. They also capture the scripts the app evaluates back into the page.
 * Every such call is followed by idle(), so work the app posted to the main looper has run before
 * assertions read shadow state, dialogs or view models.
 */
package jp.co.talterix.catalog.scene.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.catalog.NavMenuModel
import app.catalog.ui.StockAlertViewModel
import app.splash.SplashViewModel
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.scene.EcWebviewActivity
import jp.co.talterix.catalog.scene.WebViewActivity
import jp.co.talterix.catalog.scene.root.MainActivity
import jp.co.talterix.catalog.scene.setting.SettingActivity
import jp.co.talterix.catalog.scene.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.ShopApiRule
import stubs.currentCustomer
import stubs.guestOn
import stubs.idle
import stubs.logInMember
import stubs.page

/** The in-app browser, the shop web view's bridge, the order history page and the settings. */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {

    @get:Rule
    val api = ShopApiRule()

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, and
     * idle() then drains what it posted while starting; with the default null the "url" extra is
     * put but holds null.
     */
    private fun <T : android.app.Activity> open(type: Class<T>, url: String? = null): T {
        val intent = Intent(ApplicationProvider.getApplicationContext(), type).putExtra("url", url)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** The page, loaded in the WebView, finishes; the scripts the app then runs in it. */
    private fun pageFinished(web: WebView): List<String> {
        // Every script the page-finished handling runs is kept here in order, not only the last
        // one the shadow records.
        val scripts = mutableListOf<String>()
        // The subclass swallows evaluateJavascript, so nothing actually runs and each script lands
        // in the list.
        val finished = object : WebView(web.context) {
            override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) { scripts += script }
        }
        // The client gets the recording view in place of the real one, with the URL last loaded
        // into the real view, so only scripts run through the view argument are caught.
        shadowOf(web).webViewClient.onPageFinished(finished, shadowOf(web).lastLoadedUrl)
        idle()
        return scripts
    }

    /** A request of the page's main frame, or of one of its images. */
    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        // The URL follows the flag: a main-frame request targets a shop page, a subresource
        // request an image on another host.
        override fun getUrl() = Uri.parse(if (mainFrame) "https://www.shop.example/page" else "https://cdn.elsewhere.example/a.png")
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** The network fails for the request, as the WebView reports it. */
    private fun WebViewClient.networkFails(web: WebView, mainFrame: Boolean = true) =
        onReceivedError(web, request(mainFrame), object : WebResourceError() {
            // Host lookup failure with Chromium's matching description is how a WebView reports
            // that a name could not be resolved, as when the device is offline.
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })

    /**
     * A 503 answer with no body stream, passed to onReceivedHttpError as the server's reply.
     */
    private fun serviceUnavailable() = WebResourceResponse("text/html", "utf-8", 503, "Service Unavailable", emptyMap(), null)

    /**
     * Walks the page fragment's view tree level by level: each step of the sequence is the next
     * level's children, the walk stops at the first empty level, and the first WebView in level
     * order is taken; first() throws if the page has none, and the cast limits it to MainActivity.
     */
    private fun Activity.webView(): WebView = (this as MainActivity).page().requireView().let { root ->
        generateSequence(listOf(root)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() } }
            .takeWhile { it.isNotEmpty() }.flatten().filterIsInstance<WebView>().first()
    }

    @Test
    fun pageWhoseLoadFailedShowsTheErrorOnceAndTheNextLoadShowsItsPage() {
        // Each name is a tab id handed to guestOn, so the same failure sequence runs on every
        // listed web page, and the name labels each assertion.
        for (page in listOf("STAMP", "SEARCH_WEBVIEW", "BOOKMARK_LIST", "GOODS_LIST", "LOGIN_WEBVIEW", "AUTH_WEBVIEW", "SIGN_UP_WEBVIEW")) {
            val activity = api.guestOn(page)
            val web = activity.webView()
            val client = shadowOf(web).webViewClient
            // A failed main-frame load followed by its page-finished callback, in the order
            // WebView delivers them, must leave exactly one showing error dialog.
            client.networkFails(web)
            pageFinished(web)
            val errorDialog = ShadowDialog.getLatestDialog()
            assertTrue(page, errorDialog?.isShowing == true)
            errorDialog.dismiss()
            // A second finished callback for the same failed load must not raise another dialog:
            // assertSame checks the latest dialog is still the dismissed one.
            pageFinished(web)
            assertSame(page, errorDialog, ShadowDialog.getLatestDialog())
            // An image of the page that the server cannot give leaves the page as it is.
            client.onReceivedHttpError(web, request(mainFrame = false), serviceUnavailable())
            assertNotEquals(page, "about:blank", shadowOf(web).lastLoadedUrl)
            // The user leaves the page while it still loads, and its load fails.
            activity.supportFragmentManager.beginTransaction().remove(activity.page()).commitNow()
            // No assertion follows; the loop passes as long as a failure for a page whose fragment
            // is gone is handled without throwing.
            client.networkFails(web)
            pageFinished(web)
        }
    }

    @Test
    fun inAppBrowserShowsAnImagesErrorNeverAndClosesOnlyOnBack() {
        val browser = open(WebViewActivity::class.java, "https://www.shop.example/shop/terms")
        val web = browser.findViewById<WebView>(R.id.webView)
        // A failed image request raises no dialog at all; getLatestDialog is null because none was
        // shown during this test.
        shadowOf(web).webViewClient.networkFails(web, mainFrame = false)
        assertNull(ShadowDialog.getLatestDialog())
        // Only the back key finishes the browser; another key such as volume up leaves it open.
        browser.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertFalse(browser.isFinishing)
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(browser.isFinishing)
    }

    @Test
    fun shopPagesImagePickerCancelledIsAnsweredSoItOpensAgain() {
        val shop = open(EcWebviewActivity::class.java, "https://www.shop.example/shop/g/gG1001/")
        val web = shop.findViewById<WebView>(R.id.ecWebView)
        val answers = mutableListOf<Array<Uri>?>()
        // Returning true tells the WebView the app took the chooser and will answer the callback
        // itself; the lambda collects what the app passes to onReceiveValue.
        assertTrue(shadowOf(web).webChromeClient!!.onShowFileChooser(web, { answers += it }, null))
        // The chooser was started for a result; answering it with RESULT_CANCELED and no data
        // routes back through the activity's onActivityResult.
        val picker = shadowOf(shop).nextStartedActivityForResult
        shadowOf(shop).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        // The callback must be answered exactly once, with null, the WebView's answer for a
        // cancelled pick; left unanswered, the page could not open the chooser again.
        assertEquals(1, answers.size)
        assertNull(answers[0])
    }

    @Test
    fun goodsListBackFromAnotherScreenListensToItsPageOnce() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("tab_id", "GOODS_LIST")
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }
        // The titles LiveData of the GoodsListViewModel scoped to the page fragment.
        val titles = ViewModelProvider(controller.get().page())[goodslist.GoodsListViewModel::class.java].titles
        // LiveData exposes only whether it has observers, not how many, so its private mObservers
        // map is read by reflection and asked for its size.
        val observers = { androidx.lifecycle.LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
            .get(titles).let { it.javaClass.getMethod("size").invoke(it) } }
        val before = observers()
        // Two pause and resume rounds, as when coming back from another screen; a page that
        // subscribed on each resume would add one observer per round.
        repeat(2) { controller.pause().resume(); idle() }
        assertEquals(before, observers())
    }

    @Test
    fun inAppBrowserKeepsShopPagesAndHandsOtherSchemesToTheSystem() {
        val browser = open(WebViewActivity::class.java, "https://www.shop.example/shop/terms")
        val web = browser.findViewById<WebView>(R.id.webView)
        // The browser loads the URL from its "url" extra unchanged.
        assertEquals("https://www.shop.example/shop/terms", shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        // shouldOverrideUrlLoading returns false to let the WebView load the URL itself and true
        // when the app took it: another shop page stays, another host and a tel: link are taken.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.shop.example/shop/faq"))
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.elsewhere.example/"))
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:0312345678"))
        // The tel: link is passed on as the data of an intent started for the system.
        assertEquals("tel:0312345678", shadowOf(browser).nextStartedActivity.dataString)
        // The refresh view reloads the current page, counted once by the shadow.
        browser.findViewById<View>(R.id.wvRefresh).performClick()
        assertEquals(1, shadowOf(web).reloadInvocations)
    }

    @Test
    fun shopPageBridgeAddsABookmarkAndFillsAStockAlertAndTheCookieStaysOnClose() {
        // The guest session set up here is the customer whose bookmarks are read back below.
        api.guestOn("HOME")
        val url = "https://www.shop.example/shop/g/gG1001/"
        val controller = Robolectric.buildActivity(EcWebviewActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), EcWebviewActivity::class.java).putExtra("url", url)).setup()
        val web = controller.get().findViewById<WebView>(R.id.ecWebView)
        // Only onPageStarted is played; bridge calls are accepted for the page that started last,
        // as the later start on another host shows.
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        // The shadow returns the registered object untyped, so its methods are reached by
        // reflection.
        val bridge = shadowOf(web).getJavascriptInterface("android")
        // externalExecute takes a string array, here two list names, which the app fetches and
        // pushes to the page.
        bridge.javaClass.getMethod("externalExecute", Array<String>::class.java).invoke(bridge, arrayOf("backorder", "restock"))
        idle()
        val pushed = shadowOf(web).lastEvaluatedJavascript
        // The last script the activity evaluates is the page's render call, which follows the
        // push.
        assertEquals("osalib.backorderList.Rendering();", pushed)
        // The list pushed to the page before it renders is the goods array.
        val stockAlerts = ViewModelProvider(controller.get())[StockAlertViewModel::class.java]
        assertEquals("""[{"goods":"G1001"}]""", stockAlerts.backorderMessage.value)
        bridge.javaClass.getMethod("addBookmark", String::class.java).invoke(bridge, "G1001")
        idle()
        // addBookmark with a goods code saves it to the customer's bookmarks on the shop API.
        assertEquals(listOf("G1001"), api.currentCustomer().bookmarks.toList())
        // A page outside the shop, reached later in the view, finds the bridge closed.
        shadowOf(web).webViewClient.onPageStarted(web, "https://www.elsewhere.example/", null)
        bridge.javaClass.getMethod("addBookmark", String::class.java).invoke(bridge, "G1002")
        idle()
        assertEquals(listOf("G1001"), api.currentCustomer().bookmarks.toList())
        // After the full close, the browser marker cookie for the shop path is still set, so
        // closing the view does not clear the shop's cookies.
        controller.pause().stop().destroy()
        assertTrue(CookieManager.getInstance().getCookie("https://www.shop.example/shop")!!.contains("talterix_browser=S"))
        // The closed page's view model no longer takes the shop's lists.
        MyApplication.kodein.direct.instance<app.catalog.CustomerModel>().fetchBackorder("backorder", "pricecut")
        idle()
        // The value is still the one pushed above, though the shop has since answered another pair
        // of lists.
        assertEquals("""[{"goods":"G1001"}]""", stockAlerts.backorderMessage.value)
    }

    @Test
    fun orderHistoryPageIsGivenTheMembersOrders() {
        api.logInMember()
        // One order, a goods code with its date, which the page must receive.
        api.currentCustomer().account!!.orders += "G1001" to "2026/12/01"
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("tab_id", "ORDER_HISTORY_WEBVIEW")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
        // Plays the finished load of the order history WebView and collects every script the
        // fragment then runs.
        val scripts = pageFinished(activity.page().requireView().findViewById(R.id.order_history_webview))
        // The orders are appended to the page's list with push.apply; the script list in the
        // message shows what ran if the assertion fails.
        assertTrue(scripts.toString(), scripts.any { "orderhistoryList.push.apply" in it && "G1001" in it })
    }

    @Test
    fun splashImageSavedInSettingsIsTheOneTheNextSplashLoads() {
        val main = api.guestOn("HOME")
        // Navigating to SETTING starts SettingActivity from the main activity, and the recorded
        // intent builds it here.
        MyApplication.kodein.direct.instance<NavMenuModel>().navigate(main, NavMenuModel.Page.SETTING)
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settings.findViewById<EditText>(R.id.setting_splash_edit).setText("https://www.shop.example/img/winter.png")
        // Registering saves the URL and closes the settings.
        settings.findViewById<View>(R.id.setting_register_button).performClick()
        assertTrue(settings.isFinishing)
        // A fresh splash reads the saved URL while it starts.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { idle() }
        // The URL the splash hands to its image loader.
        assertEquals("https://www.shop.example/img/winter.png", ViewModelProvider(splash)[SplashViewModel::class.java].splashImageUrlEvent.value)
    }

    @Test
    fun stampPagesOsaRequestIsAnsweredToItsCallback() {
        val activity = api.guestOn("STAMP")
        // The check-in is added before the bridge call, which reads the customer's stamps from the
        // shop API.
        api.currentCustomer().checkins += "CHK-S001"
        val web = activity.page().requireView().findViewById<WebView>(R.id.welravan_view)
        val bridge = shadowOf(web).getJavascriptInterface("android")
        // callOsaApi takes the API name, its query string and the name of the page's callback
        // function; setAccessible lets the reflective call reach it whatever its visibility.
        val call = bridge.javaClass.getMethod("callOsaApi", String::class.java, String::class.java, String::class.java).apply { isAccessible = true }
        call.invoke(bridge, "stamp_list", "card_number=${api.currentCustomer().cardNumber}", "osalib.stamp.onList")
        idle()
        val answer = shadowOf(web).lastEvaluatedJavascript
        // On success the named callback gets the stamp list as its first argument.
        assertTrue(answer, answer.startsWith("osalib.stamp.onList(") && "{\"store\":\"Shibuya\",\"stamped\":true}" in answer)
        call.invoke(bridge, "stamp_list", "card_number=none", "osalib.stamp.onList")
        idle()
        // An unknown card number calls the same callback with null data and the server's message
        // as its second argument.
        assertEquals("osalib.stamp.onList(null, \"No member has this card number.\");", shadowOf(web).lastEvaluatedJavascript)
    }
}
