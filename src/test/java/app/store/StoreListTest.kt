/*
 * Opens the store page with a known place and runs its lists, map and search. storePage() sets a
 * last known GPS place near Shinjuku, starts MainActivity on STORE_LIST, declines the notification
 * request and hands the fragment the MapHost's map. It then checks that location was requested and
 * allows it. rows() lays out a RecyclerView and turns each row into its visible texts, which the
 * tests compare with the near-store list, the area list and the map's markers and camera targets.
 */
package app.store

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.binding.StoreListBinding
import app.catalog.list.StoreSectionAdapter
import jp.co.talterix.catalog.scene.EcWebviewActivity
import jp.co.talterix.catalog.scene.root.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.MapHost
import stubs.answerPermissionRequest
import stubs.ShadowFusedLocationProviderClient
import stubs.ShopApiRule
import stubs.guestOn
import stubs.idle
import stubs.page

/** The store page: near stores by the current place, all stores by area, the map, search and a store's page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFusedLocationProviderClient::class], instrumentedPackages = ["com.google.android.gms.location"])
class StoreListTest {

    @get:Rule
    val api = ShopApiRule()

    /**
     * Gives the page a map, and its markers and cameraTargets are read back as the page's map
     * output.
     */
    private val map = MapHost()

    /** The store page with its map ready, the device standing near Shinjuku with location allowed. */
    private fun storePage(): MainActivity {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val place = Location(LocationManager.GPS_PROVIDER).apply { latitude = 35.6900; longitude = 139.7000 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, place)
        val activity = api.guestOn("STORE_LIST")
        // At its start the main screen asks for notifications; the user declines.
        activity.answerPermissionRequest(granted = false)
        (activity.page() as StoreListFragment).onMapReady(map.map)
        idle()
        // The page asks for the location; the user allows it.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        activity.answerPermissionRequest(granted = true)
        return activity
    }

    private fun MainActivity.binding() = DataBindingUtil.getBinding<StoreListBinding>(page().requireView())!!

    private fun RecyclerView.rows(): List<List<String>> {
        measure(0, 0)
        layout(0, 0, 1000, 4000)
        return (0 until childCount).map { texts(getChildAt(it)) }
    }

    /**
     * Hidden views give no text, so a row lists only what the user sees, depth-first.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun nearStoresInDistanceOrderAndAMarkerPerStore() {
        val storePage = storePage()
        val page = storePage.binding()
        // Near stores sort by distance: Shinjuku at 0.1 km comes before Shibuya at 3.4 km. Umeda
        // is not listed near, yet every store gets a marker, and the camera centres on the
        // device's latitude.
        assertEquals(listOf(listOf("Shinjuku", "0.1", "km"), listOf("Shibuya", "3.4", "km")), page.storeRecycler.rows())
        assertEquals(listOf("Shibuya", "Shinjuku", "Umeda"), map.markers.map { it.title })
        assertEquals(35.69, map.cameraTargets.last().latitude, 1e-6)
        // Back from a page over it, the kept store page binds to its new view.
        val store = storePage.page()
        store.parentFragmentManager.beginTransaction().detach(store).commitNow()
        store.parentFragmentManager.beginTransaction().attach(store).commitNow()
        // After reattach the binding must use the new view's lifecycle owner; the old one belongs
        // to a destroyed view.
        assertEquals(store.viewLifecycleOwner, storePage.binding().lifecycleOwner)
    }

    @Test
    fun allStoresUnderTheirAreasAndAStoreListWithoutAreas() {
        val list = storePage().binding().storeListRecycler
        // Each area's header comes before its stores, and every row holds one text.
        assertEquals(listOf("Tokyo", "Shibuya", "Shinjuku", "Osaka", "Umeda"), list.rows().map { it.single() })
        // Stores the server gives without areas are listed as they come.
        val adapter = list.adapter as StoreSectionAdapter
        // Assigning storeList again rebuilds the rows; with every area empty, no header rows are
        // made.
        adapter.storeList = adapter.storeList.map { it.copy(storeArea = "") }
        assertEquals(listOf("Shibuya", "Shinjuku", "Umeda"), list.rows().map { it.single() })
    }

    @Test
    fun searchInHiraganaFindsTheStoreByItsKatakanaReading() {
        val page = storePage().binding()
        page.searchView.setQuery("しぶや", false)
        idle()
        // Both lists filter: the area list keeps the Tokyo header above the one match.
        assertEquals(listOf("Tokyo", "Shibuya"), page.storeListRecycler.rows().map { it.single() })
        assertEquals(listOf("Shibuya"), page.storeRecycler.rows().map { it.first() })
    }

    @Test
    fun tappedStoreOpensItsPage() {
        val activity = storePage()
        // Row 0 is the nearest store, Shinjuku, and it opens EcWebviewActivity with its shop page
        // url and name.
        activity.binding().storeRecycler.getChildAt(0).performClick()
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component != null }
        assertEquals(EcWebviewActivity::class.java.name, opened.component!!.className)
        assertEquals("https://www.shop.example/shop/S002", opened.getStringExtra("url"))
        assertEquals("Shinjuku", opened.getStringExtra("storeName"))
    }
}
