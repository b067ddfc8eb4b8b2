/*
 * Drives MainActivity through the coupon flow: the coupon list, a coupon's page, its store list
 * with search, and the confirmed use that starts ModalActivity. Rows are read by laying out a
 * RecyclerView by hand and matching each row's title text. Tapping a row opens CouponUseFragment,
 * whose DetailBindingBase gives the use button. The use button pushes CouponStoreListFragment, and
 * a tapped store is confirmed in an alert dialog. The test then builds ModalActivity from the
 * intent the activity started, and idle() runs after each action so queued main-thread work and
 * fragment transactions finish before an assertion.
 */
package app.coupon

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.SearchView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.DetailBindingBase
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.scene.root.MainActivity
import jp.co.talterix.catalog.scene.root.ModalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stubs.page

/** The coupon list, a coupon's page, the store where it is used, and the result. */
@RunWith(RobolectricTestRunner::class)
class CouponTest {

    /**
     * JUnit builds a new test instance for each test, so each test has its own rule.
     */
    @get:Rule
    val api = ShopApiRule()

    /**
     * A RecyclerView only makes its row views in a layout pass, so it is measured and laid out
     * here in a 1000 by 4000 box; only rows that fit are bound.
     */
    private fun MainActivity.rows(list: Int): List<View> {
        val recycler = page().requireView().findViewById<RecyclerView>(list)
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 4000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * first() throws if no row has this title, and the !! fails if the page's view was not made
     * through data binding.
     */
    private fun MainActivity.openCoupon(title: String): DetailBindingBase {
        rows(R.id.coupon_list).first { it.text(R.id.coupon_title) == title }.performClick()
        idle()
        assertTrue(page() is CouponUseFragment)
        return DataBindingUtil.getBinding(page().requireView())!!
    }

    @Test
    fun listShowsTheCouponsWithTheirPeriods() {
        val rows = api.guestOn("COUPON").rows(R.id.coupon_list)
        assertEquals(listOf("10% off", "Free gift", "Spring sale"), rows.map { it.text(R.id.coupon_title) })
        assertEquals("2000年01月01日から〜2999年12月31日まで", rows[0].text(R.id.coupon_validity_period))
    }

    @Test
    fun couponUsedAtAStoreFoundByItsReadingOpensTheResultAndIsNotUsedTwice() {
        val activity = api.guestOn("COUPON")
        val coupon = activity.openCoupon("10% off")
        // An available coupon labels its use button with coupon_btn_label_use.
        assertEquals(activity.getString(R.string.coupon_btn_label_use), coupon.useButton.text.toString())
        val stores = activity.searchTheCouponsStores("しんじゅく")
        assertEquals(listOf("Shinjuku"), stores.map { it.text(R.id.store_name) })
        // The search only filters: one store list page stands, and Back returns to the coupon.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is CouponStoreListFragment })

        // single() fails if the search left more than one store, so the filter is checked on every
        // use; the dialog's positive button confirms the use.
        fun useAtTheStore() {
            stores.single().performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }
        useAtTheStore()
        // The shop records a use as the coupon id and the store id joined by @.
        assertTrue("C001@S002" in api.currentCustomer().usedCoupons)
        // Robolectric does not launch a started activity, so ModalActivity is built here from the
        // captured intent.
        val result = activity.startedModal()!!
        val modal = Robolectric.buildActivity(ModalActivity::class.java, result).setup().get()
        idle()
        val thanks = modal.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
        assertTrue(views(thanks).any { it is TextView && it.text.toString() == "10% off" })

        // The shop takes a coupon once a store: a second use there opens no result.
        useAtTheStore()
        // startedModal already consumed the first use's intents, so null here means the second use
        // started no ModalActivity.
        assertEquals(null, activity.startedModal())
        assertTrue(activity.page() is CouponStoreListFragment)
        // Back pops the store list and shows the coupon page again.
        activity.onBackPressed()
        idle()
        assertTrue(activity.page() is CouponUseFragment)
    }

    /** Presses the coupon page's use button, then searches the store list for text (none for null). */
    private fun MainActivity.searchTheCouponsStores(text: String?): List<View> {
        // The search box exists only on the store list page, so the use button is pressed first.
        DataBindingUtil.getBinding<DetailBindingBase>(page().requireView())!!.useButton.performClick()
        idle()
        assertTrue(page() is CouponStoreListFragment)
        // submit is false: the filter follows the query text itself, with no search action.
        text?.let { page().requireView().findViewById<SearchView>(R.id.coupon_store_search).setQuery(it, false) }
        idle()
        return rows(R.id.coupon_store_list)
    }

    @Test
    fun aSecondCouponsStoreListShowsItsOwnStoresAfterASearchOnTheFirst() {
        val activity = api.guestOn("COUPON")
        activity.openCoupon("10% off")
        activity.searchTheCouponsStores("しんじゅく")
        // Two Backs leave the store list, then the coupon page, so the coupon list shows again.
        repeat(2) { activity.onBackPressed(); idle() }
        activity.openCoupon("Free gift")
        // With no query, the second coupon's list must show all its own stores; leftover "しんじゅく"
        // text from the first list would hide them.
        assertEquals(listOf("Umeda"), activity.searchTheCouponsStores(null).map { it.text(R.id.store_name) })
    }

    @Test
    fun listMadeAgainAfterACouponWasOpenedStaysTheList() {
        val activity = api.guestOn("COUPON")
        activity.openCoupon("10% off")
        activity.onBackPressed()
        idle()
        val list = activity.page()
        // Detaching and attaching remakes the fragment's view, as happens when it comes back from
        // the back stack.
        list.parentFragmentManager.beginTransaction().detach(list).commitNow()
        list.parentFragmentManager.beginTransaction().attach(list).commitNow()
        idle()
        assertTrue(activity.page() is CouponListFragment)
    }

    /**
     * Each nextStartedActivity call removes one intent, so this uses up intents through the first
     * ModalActivity one; null if there is none.
     */
    private fun MainActivity.startedModal() = generateSequence { shadowOf(this).nextStartedActivity }
        .firstOrNull { it.component?.className == ModalActivity::class.java.name }

    /**
     * Flattens the view tree depth-first, each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun couponPastItsPeriodShowsItCannotBeUsedAndOffersNoUse() {
        val activity = api.guestOn("COUPON")
        val coupon = activity.openCoupon("Spring sale")
        // An expired coupon shows the unavailable text, and its use button is disabled and
        // labelled the same.
        assertEquals(View.VISIBLE, coupon.unavailableText.visibility)
        assertEquals(activity.getString(R.string.coupon_btn_label_not_available), coupon.unavailableText.text.toString())
        assertFalse(coupon.useButton.isEnabled)
        assertEquals(activity.getString(R.string.coupon_btn_label_not_available), coupon.useButton.text.toString())
    }
}
