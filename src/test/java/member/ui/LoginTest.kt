package member.ui

import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import androidx.test.core.app.ApplicationProvider
import app.binding.ForgetPasswordBinding
import app.binding.LoginBinding
import app.binding.MainDrawerBinding
import app.binding.PageDetailBinding
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import app.catalog.list.OtherMenuAdapter
import app.member.MemberStateUsecase
import app.userdata.UserDataStore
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
import stubs.logInMember
import stubs.waitFor

/** Login on the native form and on the web page, the passcode step of each, and logout from the drawer. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val api = ShopApiRule()

    private val mail = "member@shop.example"
    private inline fun <reified T : Any> get(): T = MyApplication.kodein.direct.instance()
    private val status get() = get<MemberStateUsecase>().getMemberStatus()

    /** A guest of the shop (a customer with a guest web session) on the page of the given name. */
    private fun guestOn(page: String): MainActivity {
        get<UserDataStore>().accessToken = api.shop.createCustomerToken()
        get<CustomerModel>().createGuestSession()
        waitFor { status == MemberStatus.NORMAL }
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("tab_id", page)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun MainActivity.page() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    private fun MainActivity.logInOnTheForm(password: String) {
        val form = DataBindingUtil.getBinding<LoginBinding>(page().requireView())!!
        form.usernameField.setText(mail)
        form.passwordField.setText(password)
        form.loginButton.performClick()
        idle()
    }

    /** The web page calls the app's bridge ("android") with its values, URL-encoded. */
    private fun MainActivity.pageCalls(method: String, json: String) {
        val bridge = shadowOf(page().requireView().findViewById<WebView>(R.id.frameWebView)).getJavascriptInterface("android")
        bridge.javaClass.getMethod(method, String::class.java).apply { isAccessible = true }.invoke(bridge, json)
        idle()
    }

    private fun startedMemberPage(activity: MainActivity): Boolean =
        generateSequence { shadowOf(activity).nextStartedActivity }.any { it.getStringExtra("tab_id") == "MEMBER" }

    @Test
    fun rightPasswordOnTheFormMakesAMemberWhoSeesTheCard() {
        api.shop.addAccount(mail, "secret-1")
        val activity = guestOn("LOGIN")
        activity.logInOnTheForm("secret-1")
        assertEquals(MemberStatus.MEMBER, status)
        val card = DataBindingUtil.getBinding<PageDetailBinding>((activity.page() as MemberFragment).requireView())!!
        assertEquals(api.shop.customerOf(get<UserDataStore>().accessToken)!!.cardNumber, card.contentInclude.rankText.text.toString())
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStaysOnTheForm() {
        api.shop.addAccount(mail, "secret-1")
        val activity = guestOn("LOGIN")
        activity.logInOnTheForm("wrong")
        assertEquals("The mail address or password is wrong.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertTrue(activity.page() is LoginFragment)
        assertEquals(MemberStatus.NORMAL, status)
    }

    @Test
    fun passcodeOnTheAuthFormFinishesTheLogin() {
        api.shop.addAccount(mail, "secret-1", needsPasscode = true)
        val activity = guestOn("LOGIN")
        activity.logInOnTheForm("secret-1")
        assertTrue(activity.page() is AuthFragment)
        assertEquals(MemberStatus.NORMAL, status)
        val form = DataBindingUtil.getBinding<ForgetPasswordBinding>(activity.page().requireView())!!
        form.emailField.setText(api.shop.passcodeFor(mail))
        activity.findViewById<android.widget.Button>(R.id.auth_button).performClick()
        idle()
        assertEquals(MemberStatus.MEMBER, status)
        assertTrue(startedMemberPage(activity))
    }

    @Test
    fun loginAndPasscodeOnTheWebPages() {
        api.shop.addAccount(mail, "secret-1", needsPasscode = true)
        val activity = guestOn("LOGIN_WEBVIEW")
        activity.pageCalls("loginCustomer", """{"mail":"member%40shop.example","password":"secret-1"}""")
        assertTrue(activity.page() is AuthWebViewFragment)
        activity.pageCalls("authCustomer", """{"authcode":"${api.shop.passcodeFor(mail)}"}""")
        assertEquals(MemberStatus.MEMBER, status)
        assertTrue(startedMemberPage(activity))
    }

    @Test
    fun logoutFromTheDrawerReturnsToTheGuestStateAndClearsTheSessionCookies() {
        api.logInMember(mail)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        assertTrue(CookieManager.getInstance().getCookie("https://www.shop.example") != null)
        val drawer = DataBindingUtil.getBinding<MainDrawerBinding>(activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))!!
        val other = drawer.otherItemList.adapter as OtherMenuAdapter
        other.onItemClick(other.items.first { it.id == NavMenuModel.Page.LOGOUT })
        waitFor { status == MemberStatus.NONE }
        idle()
        assertEquals(null, CookieManager.getInstance().getCookie("https://www.shop.example"))
        assertTrue(other.items.none { it.id == NavMenuModel.Page.LOGOUT })
    }
}
