/*
 * Tests member sign-up on the native form, which has a confirm page, and on the registration web
 * page through its JavaScript bridge. Form fields are found by the hint text a user sees, through
 * a depth-first walk of the page's views, so tests name fields by label string resources instead
 * of view ids. A registration counts as done when three things hold: the member status is MEMBER,
 * the app has moved to the member page, and the shop API has stored the account.
 */
package member.ui

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.StringRes
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.dao.MemberStatus
import jp.co.talterix.catalog.scene.root.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.ShopApiRule
import stubs.guestOn
import stubs.idle
import stubs.memberStatus
import stubs.page
import stubs.startedMemberPage

/** Sign-up on the native form with its confirm page, and on the registration web page. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    @get:Rule
    val api = ShopApiRule()

    private val mail = "new@shop.example"

    /**
     * Lists the view and all its descendants depth first, each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The form's field under the label (hint) a user reads. */
    private fun MainActivity.field(@StringRes label: Int): TextView =
        views(page().requireView()).filterIsInstance<TextView>().single { it.hint == getString(label) }

    /**
     * Each pair is a label string resource and the text for the field with that hint; single() in
     * field() throws if no field, or more than one, has that hint.
     */
    private fun MainActivity.fillIn(vararg entries: Pair<Int, String>) = entries.forEach { (label, text) -> field(label).text = text }

    @Test
    fun completedFormReachesTheConfirmPageAndRegisteringMakesAMember() {
        val activity = api.guestOn("SIGN_UP")
        activity.fillIn(R.string.mail_address to mail, R.string.password to "secret-1", R.string.last_name to "山田",
            R.string.first_name to "花子", R.string.phone_number to "0312345678", R.string.zip to "1500043")
        // The form's only spinner; selection 1 is stored as sex M in the profile.
        views(activity.page().requireView()).filterIsInstance<Spinner>().single().setSelection(1)
        // Clicking the birth field opens a DatePickerDialog instead of a keyboard.
        activity.field(R.string.birth).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePicker months count from 0, so month 3 is April and the field shows 1990/04/05.
            updateDate(1990, 3, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        assertEquals("1990/04/05", activity.field(R.string.birth).text.toString())
        // Confirm opens ConfirmFragment as the form's only child fragment.
        activity.findViewById<View>(R.id.sign_up_confirm_button).performClick()
        idle()

        val confirm = activity.page().childFragmentManager.fragments.single() as ConfirmFragment
        // Only shown TextViews are read, so hidden views don't count.
        val shown = views(confirm.requireView()).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        assertTrue(shown.containsAll(listOf(mail, "secret-1", "0312345678")))
        confirm.requireView().findViewById<View>(R.id.confirm_button).performClick()
        idle()
        assertEquals(MemberStatus.MEMBER, memberStatus())
        assertTrue(activity.startedMemberPage())
        // The account stores the last and first name joined by a space; the profile holds the
        // rest, with the birthday split into zero-padded year, month and day.
        val account = api.shop.accountOf(mail)!!
        assertEquals("0312345678", account.tel)
        assertEquals("山田 花子", account.name)
        assertEquals(mapOf("zip" to "1500043", "sex" to "M", "birth_year" to "1990", "birth_month" to "04", "birth_day" to "05"), account.profile)
    }

    @Test
    fun emptyMailAddressShowsItsErrorAndRegistersNothing() {
        val activity = api.guestOn("SIGN_UP")
        // With the mail left empty, the error alert shows, no confirm fragment is added and the
        // user stays a guest.
        activity.fillIn(R.string.password to "secret-1", R.string.phone_number to "0312345678")
        activity.findViewById<View>(R.id.sign_up_confirm_button).performClick()
        idle()
        assertEquals(activity.getString(R.string.error_mail_address_empty), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertTrue(activity.page().childFragmentManager.fragments.isEmpty())
        assertEquals(MemberStatus.NORMAL, memberStatus())
    }

    @Test
    fun webPageValuesAreValidatedThenRegistered() {
        val activity = api.guestOn("SIGN_UP_WEBVIEW")
        val web = activity.page().requireView().findViewById<WebView>(R.id.frameWebView)
        val bridge = shadowOf(web).getJavascriptInterface("android")
        // Calls a one-String bridge method by name as the page would, then drains the posted work.
        fun pageCalls(method: String, json: String) {
            bridge.javaClass.getMethod(method, String::class.java).apply { isAccessible = true }.invoke(bridge, json)
            idle()
        }
        pageCalls("validateCustomer", """{"mail":"not-a-mail","password":"secret-1"}""")
        // Validation errors are written into the page's view state as a JSON object keyed by
        // field.
        assertEquals("""osalib.customerList.customerVue.error = {"mail":"invalid"}""", shadowOf(web).lastEvaluatedJavascript)

        val info = """{"mail":"$mail","password":"secret-1","tel":"0312345678","name":"山田 花子"}"""
        pageCalls("validateCustomer", info)
        // Valid values switch the page to its confirm mode.
        assertTrue(shadowOf(web).lastEvaluatedJavascript.endsWith("displayModeType.Confirm;"))
        pageCalls("registerCustomer", info)
        assertEquals(MemberStatus.MEMBER, memberStatus())
        assertTrue(activity.startedMemberPage())
        assertEquals("0312345678", api.shop.accountOf(mail)!!.tel)

        // The birthday field opens the date picker, from the bridge's own thread.
        var failure: Throwable? = null
        // clickBirth is called from a worker thread like a real bridge call; it must throw
        // nothing, and once idle() runs, the date picker shows.
        kotlin.concurrent.thread { failure = runCatching { bridge.javaClass.getMethod("clickBirth").invoke(bridge) }.exceptionOrNull() }.join()
        idle()
        assertEquals(null, failure)
        assertTrue(ShadowDialog.getLatestDialog() is DatePickerDialog)
    }
}
