/*
 * Tests member login against the shop API from ShopApiRule: on the native form, through a passcode
 * step on AuthFragment, through the login web page's JavaScript bridge, and logout from the
 * navigation drawer. Form tests fill data-bound views and click, while web tests call bridge
 * methods by reflection as the page's script would. After each action idle() runs the posted work,
 * and memberStatus() shows whether the app now counts the user as a guest (NORMAL), a member
 * (MEMBER), or logged out (NONE).
 */
package member.ui

import android.view.MotionEvent
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import androidx.test.platform.app.InstrumentationRegistry
import app.binding.ForgetPasswordBinding
import app.binding.LoginBinding
import app.binding.MainDrawerBinding
import app.binding.PageDetailBinding
import app.catalog.NavMenuModel
import app.catalog.list.OtherMenuAdapter
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.dao.MemberStatus
import jp.co.talterix.catalog.scene.root.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.ShopApiRule
import stubs.currentCustomer
import stubs.guestOn
import stubs.idle
import stubs.memberStatus
import stubs.page
import stubs.startedMemberPage
import stubs.logInMember
import stubs.waitFor

/** Login on the native form and on the web page, the passcode step of each, and logout from the drawer. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val api = ShopApiRule()

    /**
     * Every account here is made with this mail, and the logout test logs in with it.
     */
    private val mail = "member@shop.example"

    private fun MainActivity.logInOnTheForm(password: String) {
        // The login page's root is bound with LoginBinding; !! fails the test if the current page
        // is another fragment.
        val form = DataBindingUtil.getBinding<LoginBinding>(page().requireView())!!
        form.usernameField.setText(mail)
        form.passwordField.setText(password)
        // The click starts the login call; idle() lets its result reach the screen before the
        // caller asserts.
        form.loginButton.performClick()
        idle()
    }

    /** The web page calls the app's bridge ("android") with its values, URL-encoded. */
    private fun MainActivity.pageCalls(method: String, json: String) {
        // The method is found by name with one String parameter; the JSON keeps the page's URL
        // encoding, such as %40 for @, and login still succeeds with it.
        val bridge = shadowOf(page().requireView().findViewById<WebView>(R.id.frameWebView)).getJavascriptInterface("android")
        bridge.javaClass.getMethod(method, String::class.java).apply { isAccessible = true }.invoke(bridge, json)
        idle()
    }

    @Test
    fun formsThatHideTheKeyboardOnTouchStillTakeTheirTaps() {
        val form = api.guestOn("LOGIN").page().requireView()
        var taps = 0
        // A click listener counts taps on the same view the helper then gives its own touch
        // handling.
        form.setOnClickListener { taps++ }
        // The forms hand over their activity, which a detached form no longer has.
        app.core.util.WebUtils.setKeyboardHideOnTouch(form, null)
        // A full down, move and up at one point must still end in one click after the
        // keyboard-hiding handler has seen it.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP))
            form.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5f, 5f, 0))
        idle()
        // Exactly one tap: the handling neither swallows the click nor fires it twice.
        assertEquals(1, taps)
    }

    @Test
    fun rightPasswordOnTheFormMakesAMemberWhoSeesTheCard() {
        // addAccount makes an account the form can log in to, with no passcode step unless asked
        // for.
        api.shop.addAccount(mail, "secret-1")
        val activity = api.guestOn("LOGIN")
        activity.logInOnTheForm("secret-1")
        assertEquals(MemberStatus.MEMBER, memberStatus())
        // After login the member page shows, and its rank text view holds the card number.
        val card = DataBindingUtil.getBinding<PageDetailBinding>((activity.page() as MemberFragment).requireView())!!
        assertEquals(api.currentCustomer().cardNumber, card.contentInclude.rankText.text.toString())
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStaysOnTheFormWhereTheRightOneThenLogsIn() {
        api.shop.addAccount(mail, "secret-1")
        val activity = api.guestOn("LOGIN")
        activity.logInOnTheForm("wrong")
        // The alert carries the server's message, the login form stays, and the user is still a
        // guest.
        assertEquals("The mail address or password is wrong.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertTrue(activity.page() is LoginFragment)
        assertEquals(MemberStatus.NORMAL, memberStatus())
        activity.logInOnTheForm("secret-1")
        assertEquals(MemberStatus.MEMBER, memberStatus())
    }

    @Test
    fun passcodeOnTheAuthFormFinishesTheLogin() {
        api.shop.addAccount(mail, "secret-1", needsPasscode = true)
        val activity = api.guestOn("LOGIN")
        activity.logInOnTheForm("secret-1")
        // An account that needs a passcode stops at AuthFragment and is not a member yet.
        assertTrue(activity.page() is AuthFragment)
        assertEquals(MemberStatus.NORMAL, memberStatus())
        // The user reads the passcode in the mail app and comes back.
        InstrumentationRegistry.getInstrumentation().run {
            // The lifecycle is called by hand in Android's order for going to the background and
            // back, so the auth page must survive a stop and restart.
            callActivityOnPause(activity); callActivityOnStop(activity)
            callActivityOnRestart(activity); callActivityOnStart(activity); callActivityOnResume(activity)
        }
        idle()
        // The passcode form is bound with ForgetPasswordBinding, and its emailField takes the
        // passcode.
        val form = DataBindingUtil.getBinding<ForgetPasswordBinding>(activity.page().requireView())!!
        form.emailField.setText(api.shop.passcodeFor(mail))
        activity.findViewById<android.widget.Button>(R.id.auth_button).performClick()
        idle()
        assertEquals(MemberStatus.MEMBER, memberStatus())
        // startedMemberPage reports that the app moved on to the member page after login.
        assertTrue(activity.startedMemberPage())
    }

    @Test
    fun loginAndPasscodeOnTheWebPages() {
        api.shop.addAccount(mail, "secret-1", needsPasscode = true)
        val activity = api.guestOn("LOGIN_WEBVIEW")
        activity.pageCalls("loginCustomer", """{"mail":"member%40shop.example","password":"secret-1"}""")
        // A passcode account moves to the auth web page, and its authcode call finishes the login.
        assertTrue(activity.page() is AuthWebViewFragment)
        activity.pageCalls("authCustomer", """{"authcode":"${api.shop.passcodeFor(mail)}"}""")
        assertEquals(MemberStatus.MEMBER, memberStatus())
        assertTrue(activity.startedMemberPage())
    }

    @Test
    fun webLoginPageAsksForgottenPasswordFromItsBridgeThread() {
        val activity = api.guestOn("LOGIN_WEBVIEW")
        val bridge = shadowOf(activity.page().requireView().findViewById<WebView>(R.id.frameWebView)).getJavascriptInterface("android")
        var failure: Throwable? = null
        // askpass is called from a thread of its own, as a real WebView calls bridge methods off
        // the main thread; any exception is kept and checked after join().
        kotlin.concurrent.thread { failure = runCatching { bridge.javaClass.getMethod("askpass").invoke(bridge) }.exceptionOrNull() }.join()
        idle()
        assertEquals(null, failure)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // The dialog shows the forgotten-password message.
        assertEquals(activity.getString(R.string.login_forget_password), dialog.findViewById<android.widget.TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun logoutFromTheDrawerReturnsToTheGuestStateAndClearsTheSessionCookies() {
        api.logInMember(mail)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
        // Logging in leaves session cookies for the shop host.
        assertTrue(CookieManager.getInstance().getCookie("https://www.shop.example") != null)
        // The drawer is the content view's first child, bound with MainDrawerBinding.
        val drawer = DataBindingUtil.getBinding<MainDrawerBinding>(activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))!!
        val other = drawer.otherItemList.adapter as OtherMenuAdapter
        // Clicks the adapter's LOGOUT item directly instead of touching the list.
        other.onItemClick(other.items.first { it.id == NavMenuModel.Page.LOGOUT })
        // The status change is awaited with waitFor before idle() drains what logout posted.
        waitFor { memberStatus() == MemberStatus.NONE }
        idle()
        // Afterwards no cookie is left for the shop host, and the drawer no longer offers LOGOUT.
        assertEquals(null, CookieManager.getInstance().getCookie("https://www.shop.example"))
        assertTrue(other.items.none { it.id == NavMenuModel.Page.LOGOUT })
    }
}
