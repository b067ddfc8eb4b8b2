/*
 * Tests the home page inside MainActivity against the shop served by ShopApiRule. HomeFragment in
 * fragment_container holds HomeTabFragment children, each bound through HomeTabBinding to a
 * RecyclerView fed by ContentAdapter and to a WebView. Every test first gives UserDataStore a
 * token the shop knows, then builds MainActivity and runs the looper. The tests cover rebinding
 * after detach and attach, row layouts and taps, paging until an empty page, pull to refresh, and
 * the start popup.
 */
package jp.co.talterix.catalog.scene.home

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.HomeTabBinding
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.catalog.ContentModel
import app.catalog.list.ContentAdapter
import app.userdata.UserDataStore
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.scene.WebViewActivity
import jp.co.talterix.catalog.scene.root.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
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
import stubs.idle

/** The home page of the main screen: the server's tabs, their contents, paging, refresh and popups. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    @get:Rule
    val api = ShopApiRule()

    private fun launch(): MainActivity {
        // The token is stored before the activity is built, so its first requests already run as
        // this customer. UserDataStore comes from the same Kodein container the app reads.
        MyApplication.kodein.direct.instance<UserDataStore>().accessToken = api.shop.createCustomerToken()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    private fun MainActivity.firstTab(): HomeTabFragment {
        val home = supportFragmentManager.findFragmentById(R.id.fragment_container) as HomeFragment
        // first throws if no tab fragment exists yet, so callers must have idled after launch.
        return home.childFragmentManager.fragments.filterIsInstance<HomeTabFragment>().first()
    }

    private fun HomeTabFragment.list() = DataBindingUtil.getBinding<HomeTabBinding>(requireView())!!.recyclerView

    private fun RecyclerView.titles() = (adapter as ContentAdapter).contents.map { it.title }

    private fun RecyclerView.row(position: Int): View {
        // Scrolling first lays the position out; RecyclerView has holders only for laid-out
        // positions, and the !! fails otherwise.
        scrollToPosition(position)
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Returns the latest dialog only while it is showing; a dismissed one counts as none.
     */
    private fun popupShown() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun tabLeftAndShownAgainBindsToItsNewViewAndItsImagePickerCancelledIsAnswered() {
        val activity = launch()
        val tab = activity.firstTab()
        // Detach and attach destroy and recreate the tab's view. The binding must then use the new
        // view's lifecycle owner, not the old one.
        tab.parentFragmentManager.beginTransaction().detach(tab).commitNow()
        tab.parentFragmentManager.beginTransaction().attach(tab).commitNow()
        assertSame(tab.viewLifecycleOwner, DataBindingUtil.getBinding<HomeTabBinding>(tab.requireView())!!.lifecycleOwner)

        val web = DataBindingUtil.getBinding<HomeTabBinding>(tab.requireView())!!.webView
        val answers = mutableListOf<Array<android.net.Uri>?>()
        // onShowFileChooser returns true when the tab takes the request. The callback records
        // every value it is given.
        assertTrue(shadowOf(web).webChromeClient!!.onShowFileChooser(web, { answers += it }, null))
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Cancelling the picker must answer the chooser callback exactly once, with null.
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_CANCELED, null)
        assertEquals(listOf<Array<android.net.Uri>?>(null), answers)
    }

    @Test
    fun firstTabShowsItsContentsAndATapOpensTheLink() {
        val activity = launch()
        val list = activity.firstTab().list()
        // Position 0 is a row without a title, followed by the first page of five news items.
        assertEquals(listOf(null, "news 1", "news 2", "news 3", "news 4", "news 5"), list.titles())
        // Layout "0" rows (view_content_a) and layout "1" rows (view_content_b): title and body in their own views.
        val rowA = list.row(1)
        assertEquals("news 1", rowA.findViewById<TextView>(R.id.content_title_a).text.toString())
        assertEquals("Item 1 of news", rowA.findViewById<TextView>(R.id.content_body_a).text.toString())
        val rowB = list.row(2)
        assertEquals("news 2", rowB.findViewById<TextView>(R.id.content_title_b).text.toString())
        assertEquals("Item 2 of news", rowB.findViewById<TextView>(R.id.content_body_b).text.toString())

        // Tapping a row starts WebViewActivity with the item's link in the url extra.
        rowA.performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, browser.component!!.className)
        assertEquals("https://www.shop.example/news/1", browser.getStringExtra("url"))
    }

    @Test
    fun scrollingToTheEndPagesUntilAnEmptyPageAndPullingReloads() {
        val list = launch().firstTab().list()
        // One large scroll reaches the end of the list, which loads the next page. Two pages of
        // five give news 1 to 10 after the untitled row.
        list.scrollBy(0, 100000)
        idle()
        assertEquals((1..10).map { "news $it" }, list.titles().drop(1))
        // Page 3 is empty: the tab is complete and asks no more.
        list.scrollBy(0, 100000)
        idle()
        list.scrollBy(0, 100000)
        idle()
        // Eleven rows: the untitled row plus ten items. Later scrolls, after the empty third page,
        // add nothing.
        assertEquals(11, list.titles().size)

        list.scrollToPosition(0)
        idle()
        pullDown(list.parent as SwipeRefreshLayout)
        // Refreshing drops the later pages and leaves only the first page again.
        assertEquals(listOf(null) + (1..5).map { "news $it" }, list.titles())
    }

    private fun pullDown(layout: SwipeRefreshLayout) {
        val time = SystemClock.uptimeMillis()
        // All events share one timestamp, and only y changes, starting near the top.
        fun touch(action: Int, y: Float) = layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 10f)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, 10f + it * 60) }
        touch(MotionEvent.ACTION_UP, 610f)
        assertTrue(layout.isRefreshing)
        // The spinner's animation tells the listener when it ends; Robolectric draws no frames, so
        // the test hands the end on as the layout does.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        // Refreshing is off once the reload has run.
        assertFalse(layout.isRefreshing)
    }

    @Test
    fun popupShowsOnceAStartAndNotAgainOnceHidden() {
        launch()
        // The popup appears on the first start without any action.
        val first = popupShown()!!
        assertEquals("Welcome", first.findViewById<TextView>(R.id.popup_title).text.toString())
        first.findViewById<Button>(R.id.popup_close).performClick()
        assertFalse(first.isShowing)
        launch()
        // A second launch in the same process does not show the popup again, even though it was
        // only closed.
        assertEquals(null, popupShown())

        // The next start (a new process) asks the server again: closed without "do not show", it is shown again.
        val contents = MyApplication.kodein.direct.instance<ContentModel>()
        // Without this call the next launch would show nothing, as the assertion above shows.
        contents.setPopupPending(true)
        launch()
        val again = popupShown()!!
        // A new dialog instance, not the closed one shown again.
        assertTrue(again !== first)
        // Ticking the hide box before closing keeps the popup away even when the next launch asks
        // the server again.
        again.findViewById<CheckBox>(R.id.popup_hide).isChecked = true
        again.findViewById<Button>(R.id.popup_close).performClick()

        contents.setPopupPending(true)
        launch()
        assertEquals(null, popupShown())
    }
}
