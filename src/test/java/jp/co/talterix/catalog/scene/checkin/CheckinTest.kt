/*
 * Drives check-in end to end. NavMenuModel starts QRCodeReaderActivity, and the test hands a
 * decoded QR result straight to the scanner's barcode view. The scanner then starts
 * CheckinResultActivity, whose bound text views are read back. Robolectric only records started
 * intents, so each activity is built here from the intent its predecessor started. ShopApiRule
 * serves the shop and keeps the customer whose points are checked.
 */
package jp.co.talterix.catalog.scene.checkin

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.binding.CheckinResultBinding
import app.catalog.NavMenuModel
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.scene.root.MainActivity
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
import stubs.answerPermissionRequest
import stubs.currentCustomer
import stubs.idle
import stubs.logInMember
import com.google.zxing.client.android.R as ScannerR

/** A member checks in at a store by its QR code, and sees the result with the points. */
@RunWith(RobolectricTestRunner::class)
class CheckinTest {

    @get:Rule
    val api = ShopApiRule()

    /** The check-in scanner opened from its page, the camera allowed, and the store's code scanned. */
    private fun checkIn(main: MainActivity, code: String): CheckinResultBinding {
        // Navigation only records an intent on main; the scanner is built from it on the next
        // line.
        MyApplication.kodein.direct.instance<NavMenuModel>().navigate(main, NavMenuModel.Page.CHECKIN)
        val scanner = Robolectric.buildActivity(QRCodeReaderActivity::class.java, main.startedScreen()).setup().get()
        // The permission is answered only if the scanner asked for one, so the helper works
        // whether or not it asks.
        if (shadowOf(scanner).lastRequestedPermission != null) scanner.answerPermissionRequest(granted = true)
        val view = scanner.findViewById<BarcodeView>(ScannerR.id.zxing_barcode_surface)
        // The barcode view's private resultCallback is read by reflection, so a decode result can
        // be delivered without any camera frame.
        val deliver = BarcodeView::class.java.getDeclaredField("resultCallback").apply { isAccessible = true }.get(view) as Handler.Callback
        // The message carries the library's decode-succeeded id and a QR_CODE result holding only
        // the code text, with no raw bytes or result points.
        deliver.handleMessage(Message.obtain(null, ScannerR.id.zxing_decode_succeeded, BarcodeResult(Result(code, null, null, BarcodeFormat.QR_CODE), null)))
        idle()
        // A successful decode must finish the scanner, and only then is the result screen built
        // from the intent it started.
        assertTrue(scanner.isFinishing)
        val result = Robolectric.buildActivity(CheckinResultActivity::class.java, scanner.startedScreen()).setup().get()
        idle()
        // The binding is taken from the first child of the content view. getBinding returns null
        // if that view was not bound, and the !! then fails the test.
        return DataBindingUtil.getBinding(result.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))!!
    }

    /**
     * Drains the started intents and skips those without a component, returning the first explicit
     * one. first throws if none is left.
     */
    private fun Activity.startedScreen(): Intent = generateSequence { shadowOf(this).nextStartedActivity }.first { it.component != null }

    /**
     * Only text views currently shown count, so texts hidden on the result screen cannot satisfy
     * containsAll.
     */
    private fun CheckinResultBinding.shown(): List<String> = views(root).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /**
     * Flattens the view tree depth first, with each view before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun scannerOnAPhoneWithAFlashShowsTheFlashButtonAndNoSpinner() {
        // The flash feature is declared before any activity is built, so the scanner sees it when
        // it is created.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager)
            .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH, true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        MyApplication.kodein.direct.instance<NavMenuModel>().navigate(main, NavMenuModel.Page.CHECKIN)
        val scanner = Robolectric.buildActivity(QRCodeReaderActivity::class.java, main.startedScreen()).setup().get()
        val screen = DataBindingUtil.getBinding<app.binding.QrScanBinding>(scanner.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))!!
        assertEquals(View.VISIBLE, screen.flashButton.visibility)
        // The progress bar may be gone or invisible; only VISIBLE fails.
        assertTrue(screen.progressBar.visibility != View.VISIBLE)
    }

    @Test
    fun memberChecksInForPointsAndTheSameCodeIsRefusedTheSecondTime() {
        api.logInMember()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        val first = checkIn(main, "CHK-S001")
        // The first scan of CHK-S001 gives the logged-in customer 50 points on the server.
        assertEquals(50, api.currentCustomer().points)
        val context = main.applicationContext
        assertTrue(first.shown().containsAll(listOf("Shibuya", context.getString(R.string.checkin_success_title),
            context.getString(R.string.checkin_points, 50))))

        val again = checkIn(main, "CHK-S001")
        // The same code a second time leaves the points at 50 and shows the done title and the
        // no-point text instead.
        assertEquals(50, api.currentCustomer().points)
        assertTrue(again.shown().containsAll(listOf(context.getString(R.string.checkin_done_title), context.getString(R.string.checkin_no_point))))
    }
}
