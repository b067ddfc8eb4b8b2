/*
 * Runs the barcode and QR scanners that NavMenuModel opens, and the bookmark list page.
 * scannerFor() starts the HOME screen, asks NavMenuModel to navigate to a page, then builds the
 * scanner activity from the first explicit intent it started and allows the camera. scan() hands a
 * decode result to the BarcodeView's private callback, which is the path a real camera decode
 * takes. started() drains the scanner's started intents so tests can check for the bookmark list
 * or a goods page. The last test loads the bookmark list in MainActivity and captures the script
 * its WebView is given.
 */
package bookmark

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.catalog.NavMenuModel
import app.userdata.UserDataStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.scene.WebViewActivity
import jp.co.talterix.catalog.scene.root.MainActivity
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowAlertDialog
import stubs.ShopApiRule
import stubs.answerPermissionRequest
import stubs.currentCustomer
import stubs.guestOn
import stubs.idle
import stubs.page
import com.google.zxing.client.android.R as ScannerR

/** The scanners that add a bookmark or open a goods page, and the bookmark list page. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {

    @get:Rule
    val api = ShopApiRule()

    /** The scanner the page opens, started as Android starts it, with the camera allowed. */
    private fun scannerFor(page: NavMenuModel.Page): Activity {
        // The scanner is opened from a running main screen, because navigate needs an activity to
        // start it from.
        val main = api.guestOn("HOME")
        MyApplication.kodein.direct.instance<NavMenuModel>().navigate(main, page)
        // Intents without a component are skipped; the first explicit one names the scanner class.
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start and resume; the permission is answered only if the scanner
        // asked.
        return Robolectric.buildActivity(type, intent).setup().get().also { scanner ->
            if (shadowOf(scanner).lastRequestedPermission != null) scanner.answerPermissionRequest(granted = true)
        }
    }

    /** The camera decodes a code: the scanner view hands the result to its callback as it does. */
    private fun Activity.scan(text: String, format: BarcodeFormat) {
        val view = findViewById<BarcodeView>(ScannerR.id.zxing_barcode_surface)
        // resultCallback is private, so it is read by reflection; the scanner's own decode
        // handling then runs on the message.
        val deliver = BarcodeView::class.java.getDeclaredField("resultCallback").apply { isAccessible = true }.get(view) as Handler.Callback
        // The message carries zxing_decode_succeeded and the BarcodeResult, as a finished decode
        // sends them.
        deliver.handleMessage(Message.obtain(null, ScannerR.id.zxing_decode_succeeded, BarcodeResult(Result(text, null, null, format), null)))
        idle()
    }

    /**
     * Drains every intent started so far; each call removes one, so a second call sees only newer
     * ones.
     */
    private fun Activity.started(): List<Intent> = generateSequence { shadowOf(this).nextStartedActivity }.toList()

    /**
     * The bookmark list opens through an intent whose tab_id extra names the BOOKMARK_LIST page.
     */
    private fun List<Intent>.openBookmarkList() = any { it.getStringExtra("tab_id") == NavMenuModel.Page.BOOKMARK_LIST.name }

    @Test
    fun scannedGoodsBarcodeAddsTheBookmarkAndOpensTheList() {
        val scanner = scannerFor(NavMenuModel.Page.ADD_BOOKMARK_BY_BARCODE)
        // The shop maps this EAN-13 code to goods G1001, which becomes the customer's only
        // bookmark.
        scanner.scan("4901234567894", BarcodeFormat.EAN_13)
        assertEquals(listOf("G1001"), api.currentCustomer().bookmarks.toList())
        assertTrue(scanner.started().openBookmarkList())
        // The scanner finishes once it hands off to the list.
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun codeTheShopDoesNotKnowShowsItsMessageAndAddsNothing() {
        val scanner = scannerFor(NavMenuModel.Page.ADD_BOOKMARK_BY_BARCODE)
        scanner.scan("4900000000000", BarcodeFormat.EAN_13)
        // The dialog shows the shop's own message for an unknown code.
        assertEquals("No goods has this code.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertTrue(api.currentCustomer().bookmarks.isEmpty())
        assertFalse(scanner.started().openBookmarkList())
    }

    @Test
    fun qrCodeScannedForABookmarkAddsItAndOpensTheList() {
        val scanner = scannerFor(NavMenuModel.Page.ADD_BOOKMARK)
        // The flash button works the light and leaves the screen open; the close button closes it.
        scanner.findViewById<View>(R.id.flash_button).performClick()
        // The flash button must not finish the scanner.
        assertFalse(scanner.isFinishing)
        scanner.scan("G1002", BarcodeFormat.QR_CODE)
        assertEquals(listOf("G1002"), api.currentCustomer().bookmarks.toList())
        assertTrue(scanner.started().openBookmarkList())
    }

    @Test
    fun goodsBarcodeOpensThatGoodsPage() {
        val scanner = scannerFor(NavMenuModel.Page.OPEN_GOODS_WEBVIEW_BY_BARCODE)
        scanner.scan("4912345678904", BarcodeFormat.EAN_13)
        // This scanner opens WebViewActivity with the goods page url for the code the shop
        // matched.
        val page = scanner.started().first { it.component != null }
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("https://www.shop.example/shop/g/gG1002/", page.getStringExtra("url"))
    }

    @Test
    fun scannersCloseByTheirCloseButton() {
        for (page in listOf(NavMenuModel.Page.ADD_BOOKMARK, NavMenuModel.Page.OPEN_GOODS_WEBVIEW_BY_BARCODE)) {
            val scanner = scannerFor(page)
            scanner.findViewById<View>(R.id.qr_close_btn).performClick()
            // The page name is the failure message, so a failure shows which scanner stayed open.
            assertTrue("$page", scanner.isFinishing)
        }
    }

    @Test
    fun bookmarkListPageIsGivenTheShopsBookmarks() {
        val token = api.shop.createCustomerToken()
        // Bookmarks are set at the shop before launch, so the page's first load already has them.
        api.shop.customerOf(token)!!.bookmarks += listOf("G1001", "G1002")
        MyApplication.kodein.direct.instance<UserDataStore>().accessToken = token
        // A tab_id extra of BOOKMARK_LIST makes MainActivity open on BookmarkListFragment.
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("tab_id", "BOOKMARK_LIST")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
        assertTrue(activity.page() is BookmarkListFragment)
        // The shop's page finishes loading in the page's WebView, and the app hands it the list.
        val web = activity.page().requireView().findViewById<WebView>(R.id.frameWebView)
        val scripts = mutableListOf<String>()
        // evaluateJavascript is overridden to record each script rather than run it.
        val finished = object : WebView(activity) {
            override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) { scripts += script }
        }
        // The page's WebViewClient is called directly with the last loaded url, since
        // Robolectric's WebView loads no page.
        shadowOf(web).webViewClient.onPageFinished(finished, shadowOf(web).lastLoadedUrl)
        // The script calls osalib.bookmarkList.PushBookmark with both goods ids; the list of
        // scripts is the failure message.
        assertTrue(scripts.toString(), scripts.any { it.startsWith("osalib.bookmarkList.PushBookmark(") && "G1001" in it && "G1002" in it })
        // Back from a page pushed over it, the kept list binds to the page's new view.
        val page = activity.page()
        page.parentFragmentManager.beginTransaction().detach(page).commitNow()
        page.parentFragmentManager.beginTransaction().attach(page).commitNow()
        // Reattaching remakes the view, and its binding must use the new view's lifecycle owner.
        assertEquals(page.viewLifecycleOwner, androidx.databinding.DataBindingUtil.getBinding<app.binding.RefreshWebBinding>(page.requireView())!!.lifecycleOwner)
    }
}
