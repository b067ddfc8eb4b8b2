/*
 * Exercises MainActivity's member card page and its member menu web page. launch() opens
 * MainActivity, optionally on a tab id, and memberPage() selects the member tab and returns the
 * page's data binding, whose fields the tests read. Tests set the member's state through
 * ShopApiRule and the UserDataStore from the app's Kodein container before launching, since the
 * page reads them when it opens. The card test also decodes the shown QR bitmap with ZXing.
 */
package member.ui

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.binding.PageDetailBinding
import app.userdata.UserDataStore
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.dao.MemberStatus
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
import org.robolectric.shadows.ShadowAlertDialog
import stubs.ShopApiRule
import stubs.idle
import stubs.logIn
import stubs.page
import stubs.logInMember
import stubs.memberStatus

/** The member card page (the 会員証 tab) and the member menu web page, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MemberPageTest {

    @get:Rule
    val api = ShopApiRule()

    /**
     * Looks up an instance of T, inferred at the call site, from the app's Kodein container.
     */
    private inline fun <reified T : Any> get(): T = MyApplication.kodein.direct.instance()

    private fun launch(page: String? = null): MainActivity {
        // A null page puts a null tab_id, leaving the starting tab to MainActivity.
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("tab_id", page)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    /** The member page, opened from its tab. */
    private fun MainActivity.memberPage(): PageDetailBinding {
        // The member page is the tab at index 4; !! fails if the bar has fewer tabs.
        findViewById<TabLayout>(R.id.tabs).getTabAt(4)!!.select()
        idle()
        return DataBindingUtil.getBinding(page().requireView())!!
    }

    @Test
    fun memberSeesCardNumberPointsRankAndTheCardsQrCode() {
        // logInMember's result identifies the customer, and points set before launch are what the
        // page reads.
        val member = api.shop.customerOf(api.logInMember())!!
        member.points = 120
        val activity = launch()
        val page = activity.memberPage()
        val card = page.contentInclude
        assertEquals(member.cardNumber, card.rankText.text.toString())
        assertEquals("120", card.bodyText.text.toString())
        // The date and rank texts are checked against fixed values the shop API gives this member.
        assertEquals("2027/12/31", card.dateText.text.toString())
        assertEquals("Gold", page.countText.text.toString())
        // Members see no header; for guests it holds the login and sign-up buttons.
        assertEquals(View.GONE, page.headerLayout.visibility)

        val qr = (card.iconImage.drawable as BitmapDrawable).bitmap
        // Copies the bitmap's ARGB pixels row by row, turns them into luminance, binarizes them
        // and decodes with ZXing's QR reader; the text must equal the card number.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))))
        assertEquals(member.cardNumber, read.text)

        // The screen is bright while the card is shown, and back as it was on another page.
        assertEquals(1f, activity.window.attributes.screenBrightness, 0f)
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(0)!!.select()
        idle()
        assertTrue(activity.window.attributes.screenBrightness < 1f)
    }

    @Test
    fun memberWhoseAccessTokenExpiredStillSeesThePointsAndStaysAMember() {
        val member = api.shop.customerOf(api.logInMember())!!
        member.points = 120
        // The token the app stored is expired on the server before the page loads.
        api.shop.expireToken(get<UserDataStore>().accessToken)
        val card = DataBindingUtil.getBinding<PageDetailBinding>(launch("MEMBER").page().requireView())!!.contentInclude
        // Points still show, no error alert appears and the user stays a member, so the page must
        // recover from the expired token without help.
        assertEquals("120", card.bodyText.text.toString())
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(MemberStatus.MEMBER, memberStatus())
    }

    @Test
    fun guestSeesLoginAndSignUpWhichOpenTheirWebPages() {
        // A customer token with no login makes the user a guest.
        get<UserDataStore>().accessToken = api.shop.createCustomerToken()
        val activity = launch()
        val page = activity.memberPage()
        assertEquals(View.VISIBLE, page.headerLayout.visibility)
        // The page made again (back from the back stack) binds to its new view.
        val memberPage = activity.page()
        // Detach and attach destroy and remake the fragment's view; the new binding must be owned
        // by the new viewLifecycleOwner, or its LiveData would keep feeding the old view.
        memberPage.parentFragmentManager.beginTransaction().detach(memberPage).commitNow()
        memberPage.parentFragmentManager.beginTransaction().attach(memberPage).commitNow()
        assertEquals(memberPage.viewLifecycleOwner, DataBindingUtil.getBinding<PageDetailBinding>(memberPage.requireView())!!.lifecycleOwner)
        val login = page.root.findViewById<Button>(R.id.login_button)
        assertEquals(activity.getString(R.string.login), login.text.toString())
        login.performClick()
        idle()
        assertTrue(activity.page() is LoginWebViewFragment)

        // Back returns to the member page, whose sign-up button opens the sign-up web page.
        activity.onBackPressed()
        idle()
        activity.page().requireView().findViewById<Button>(R.id.regist_button).performClick()
        idle()
        assertTrue(activity.page() is SignUpWebViewFragment)
    }

    @Test
    fun memberMenuPageLoadsItsMenuOnceTheWebSessionIsMade() {
        val store = get<UserDataStore>()
        store.accessToken = api.shop.createCustomerToken()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("tab_id", "MEMBER_WEBVIEW")
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }
        val page = controller.get().page()
        assertTrue(page is MemberWebViewFragment)
        // Opening the page makes a web session, so a session id is stored before the menu loads.
        assertTrue(store.sessionId.isNotEmpty())
        val web = page.requireView().findViewById<WebView>(R.id.customWebView)
        // As a guest, the menu loads from the template path.
        assertEquals("https://www.store.example/app/template/v1/customer/menu.aspx", shadowOf(web).lastLoadedUrl)
        // The guest logs in elsewhere; back on the page, the member's own menu loads.
        api.logIn("member@shop.example", "secret-1")
        // Pause and resume bring the page back; now logged in, it loads the member's own menu from
        // the shop path.
        controller.pause().resume()
        idle()
        assertEquals("https://www.store.example/shop/customer/menu.aspx", shadowOf(web).lastLoadedUrl)
    }
}
