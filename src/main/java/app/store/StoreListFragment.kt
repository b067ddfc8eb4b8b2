/*
 * Shows stores both as map markers and as two scrolling lists, all fed by StoreListViewModel. The
 * view is inflated once and reused when the fragment's view is recreated; onViewCreated attaches
 * observers each time but wires the adapters only once. onStart clears the search, attaches the
 * map fragment and fetches stores. Once the map is ready, the location lookup centers the camera
 * and refetches stores near the device, and each stores update redraws the markers. The map's
 * height switches between a collapsed size and an expanded size; isListExpanded tracks this, and
 * the map click listener, the show-list button and search typing all share it.
 */
package app.store

import app.core.util.PermissionHelper

import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import app.catalog.list.NearStoreAdapter
import app.catalog.list.StoreSectionAdapter
import app.catalog.ui.BaseScreenFragment
import app.core.extension.dismissKeyboard
import app.core.extension.hideKeyboard
import app.core.util.DrawableBitmapHelper
import app.core.util.WebUtils

import com.google.android.gms.maps.model.LatLng

import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import app.binding.StoreListBinding
import jp.co.talterix.catalog.model.data.StoreData
import jp.co.talterix.catalog.scene.EcWebviewActivity
import app.api.MenuLabels
import app.tracker.ScreenName
import app.tracker.Tracker

import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class StoreListFragment : BaseScreenFragment(), OnMapReadyCallback, KodeinAware {

    override val kodein: Kodein by closestKodein()
    private val tracker: Tracker by instance()
    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()

    /**
     * Scoped to the fragment rather than its view, so the loaded data survives view recreation.
     */
    private val viewModel: StoreListViewModel by viewModels()

    /**
     * True while the map is stretched and showListButton is visible; false while the map is
     * collapsed.
     */
    private var isListExpanded: Boolean = false
    /**
     * Set after the first onViewCreated; it lets onCreateView return the existing binding root and
     * keeps setupRecyclerViews from running again.
     */
    private var viewsCreated = false
    private lateinit var binding: StoreListBinding
    /**
     * Stays null until onMapReady, so store updates that arrive earlier draw no markers.
     */
    private var googleMap: GoogleMap? = null
    private var mapFragment: SupportMapFragment? = null
    /**
     * Set only by a successful location lookup; pull-to-refresh and the myLocation button read it.
     */
    private var lastLocation: Location? = null
    /**
     * Holds the markers currently on the map so the next redraw can remove them first.
     */
    private val markers = mutableListOf<Marker>()

    /**
     * Camera target and zoom used when no device location is available.
     */
    private val defaultLocation = LatLng(38.258595, 137.6850225)
    private val defaultZoom = 3f
    private val nearZoom = 13f
    /**
     * The map's height in the collapsed state; the expanded height is the container height minus
     * bottomPaddingDp.
     */
    private val collapsedHeightDp = 250
    private val bottomPaddingDp = 55

    /**
     * The same SupportMapFragment is kept across onStart calls, and getMapAsync is requested each
     * time, so onMapReady runs again and reattaches the map listeners.
     */
    private fun addMapFragment() {
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance()
        }
        mapFragment!!.getMapAsync(this)
        childFragmentManager.beginTransaction().replace(R.id.mapFragment, mapFragment!!).commit()
    }

    /**
     * Does nothing, and keeps the old markers, when context returns null.
     */
    private fun showStoreMarkers(stores: List<StoreData>) {
        val context = context ?: return

        // Clear existing markers
        markers.forEach { marker -> marker.remove() }
        markers.clear()

        // Add new markers
        stores.forEach { store ->
            if (store.storeLatitude != 0.0 && store.storeLongitude != 0.0) { // Skip markers with invalid coordinates
                // addMarker is not called when googleMap is null, so apply is skipped and markers
                // stays empty.
                googleMap?.addMarker(
                    MarkerOptions()
                        .position(LatLng(store.storeLatitude, store.storeLongitude))
                        .title(store.storeName)
                        .snippet(store.storeAddress)
                        .icon(BitmapDescriptorFactory.fromBitmap(DrawableBitmapHelper.loadBitmap(context, R.drawable.ic_place_marker)))
                )?.apply {
                    // The tag carries the store URL, which the info window click listener reads
                    // back with toString.
                    tag = store.storeUrl
                    markers.add(this)
                }
            }
        }
    }

    private fun observeViewModel() {
        viewModel.initialize()

        // Observe stores LiveData specifically
        if (!viewModel.stores.hasObservers()) {
            viewModel.stores.observe(viewLifecycleOwner) { stores ->
                if (googleMap != null) { // Only update markers if map is ready
                    showStoreMarkers(stores ?: emptyList())
                }
            }
        }

        if (!viewModel.errorMessage.hasObservers()) {
            viewModel.errorMessage.observe(viewLifecycleOwner) { errorMessage: String? ->
                if (errorMessage != null) {
                    WebUtils.showMessageDialog(context, errorMessage, null)
                }
            }
        }

        if (!viewModel.isRefreshing.hasObservers()) {
            viewModel.isRefreshing.observe(viewLifecycleOwner) { isRefreshing ->
                if (isRefreshing != true) {
                    binding.refreshLayout.setRefreshing(false)
                }
            }
        }
    }

    private fun setupRecyclerViews() {
        // Setup store detail recycler view
        val detailAdapter = NearStoreAdapter().apply {
            // While the search field has focus, a tap only dismisses the keyboard, and a second
            // tap opens the store.
            onStoreClick = { view, store ->

                if (binding.searchView.hasFocus())
                    this@StoreListFragment.activity?.dismissKeyboard()
                else {
                    view.hideKeyboard()
                    binding.storeRecycler.hideKeyboard()
                    binding.storeListRecycler.hideKeyboard()
                    openStoreWebView(store.storeUrl, store.storeName)
                }
            }
        }

        binding.storeRecycler.apply {
            adapter = detailAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(this@StoreListFragment.context, DividerItemDecoration.VERTICAL).apply {
                // Set divider drawable if needed
                this@StoreListFragment.context?.let {
                    ContextCompat.getDrawable(it, R.drawable.divider)?.let { divider ->
                        setDrawable(divider)
                    }
                }
            })
        }

        // Setup store list recycler view
        val listAdapter = StoreSectionAdapter().apply {
            // Follows the same rule as the detail list: the first tap with search focused only
            // closes the keyboard.
            onRowClick = { view, url, storeName ->
                if (binding.searchView.hasFocus())
                    this@StoreListFragment.activity?.dismissKeyboard()
                else {

                    view.hideKeyboard()
                    binding.storeRecycler.hideKeyboard()
                    binding.storeListRecycler.hideKeyboard()
                    openStoreWebView(url, storeName)
                }
            }
        }

        binding.storeListRecycler.apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(this@StoreListFragment.context, DividerItemDecoration.VERTICAL).apply {
                // Set divider drawable if needed
                this@StoreListFragment.context?.let {
                    ContextCompat.getDrawable(it, R.drawable.divider)?.let { divider ->
                        setDrawable(divider)
                    }
                }
            })
        }
    }

    /**
     * Both values are passed as extras as they are, even when null.
     */
    private fun openStoreWebView(url: String?, storeName: String?) {
        Intent(activity, EcWebviewActivity::class.java).apply {
            putExtra("url", url)
            putExtra("storeName", storeName)
            startActivity(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // On view recreation, the old root is returned with the new view lifecycle owner, and the
        // listeners set on first creation stay in place.
        if (viewsCreated && this::binding.isInitialized) return binding.root.also { binding.setLifecycleOwner(viewLifecycleOwner) }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_store, container, false)
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setViewModel(viewModel)

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(searchWord: String): Boolean {
                // Returning false leaves submit handling to SearchView's default behavior.
                return false
            }

            // Each keystroke filters the stores and collapses the map to collapsedHeightDp, hiding
            // the show-list button.
            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.filter(newText)
                binding.mapFragment.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                binding.mapFragment.layoutParams.height = WebUtils.dpToPx(requireContext(), collapsedHeightDp)
                binding.showListButton.visibility = View.GONE
                isListExpanded = false
                return false
            }
        })

        // Setup Pull-to-Refresh
        binding.refreshLayout.setOnRefreshListener {
            // Refreshes around the last known location if there is one; otherwise it fetches
            // without coordinates.
            lastLocation?.let { location ->
                viewModel.fetchStores(location.latitude, location.longitude, true)
            } ?: viewModel.fetchStores(isRefresh = true)
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released in onDestroy rather than onDestroyView, so the view model stays usable while
        // the view is reused.
        viewModel.release()
    }

    override fun onPause() {
        super.onPause()
        viewModel.pause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the request code and grant results to PermissionHelper, which handles the
        // location permission outcome.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)

    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so returning from the web view counts again.
        tracker.trackScreen(ScreenName.Shops, javaClass.simpleName)
    }

    override fun onStart() {
        super.onStart()
        viewModel.updateTitle(activityTitleSetting.storeList)
        // Reset search view
        binding.searchView.setQuery("", false)

        // Add map fragment
        addMapFragment()

        // Refresh store list
        viewModel.fetchStores()
    }

    override fun getScreenName(): String = "StoreListFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they must be attached again for each new
        // view.
        observeViewModel()
        if (!viewsCreated) {
            setupRecyclerViews()
            viewsCreated = true
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap

        // Setup map UI
        googleMap.setInfoWindowAdapter(InfoWindowAdapter())

        // Starts the permission-checked location lookup only after googleMap is set, so the camera
        // moves in requestLastLocation can take effect.
        PermissionHelper.requestLastLocationWithPermissionCheck(this)

        googleMap.uiSettings.isMapToolbarEnabled = false
        // The URL comes from the marker tag; a marker with no tag would pass the text "null".
        googleMap.setOnInfoWindowClickListener { marker ->
            openStoreWebView(marker.tag.toString(), marker.title ?: "")
        }

        // A tap while search has focus only dismisses the keyboard; otherwise a collapsed map
        // expands, and an already expanded map ignores the tap.
        googleMap.setOnMapClickListener { latLng ->
            if (binding.searchView.hasFocus()) {
                activity?.dismissKeyboard()
            } else if (!isListExpanded) {
                binding.mapFragment.layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // For example, a container 1200 px tall with 55 dp equal to 110 px at density 2
                // gives a map 1090 px tall.
                binding.mapFragment.layoutParams.height = binding.storeListConstraint.height - WebUtils.dpToPx(
                    context,
                    bottomPaddingDp
                )
                binding.showListButton.visibility = View.VISIBLE
                isListExpanded = true
            }
        }
        // Collapses the map back to collapsedHeightDp and hides the button itself.
        binding.showListButton.setOnClickListener {
            binding.mapFragment.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            binding.mapFragment.layoutParams.height = WebUtils.dpToPx(requireContext(), collapsedHeightDp)
            binding.showListButton.visibility = View.GONE
            isListExpanded = false
        }
        // The button becomes visible only after requestLastLocation has set lastLocation, and the
        // !! relies on that order.
        binding.myLocation.setOnClickListener {
            this.googleMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        lastLocation!!.latitude,
                        lastLocation!!.longitude
                    ), nearZoom
                )
            )
        }
    }

    /**
     * Assumes location permission is already granted, because isMyLocationEnabled requires it.
     */
    @SuppressLint("MissingPermission")
    fun requestLastLocation() {
        LocationServices.getFusedLocationProviderClient(requireActivity()).lastLocation.addOnCompleteListener { task ->
            if (task.isSuccessful && task.result != null) {
                val location = task.result!!
                googleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(location.latitude, location.longitude), nearZoom
                    )
                )
                googleMap?.uiSettings?.isMyLocationButtonEnabled = false
                googleMap?.isMyLocationEnabled = true
                binding.myLocation.visibility = View.VISIBLE
                lastLocation = location
            } else {
                moveToDefaultLocation()
            }
            // Fetches in both branches; when this lookup fails but an earlier one succeeded, the
            // older lastLocation is still used.
            lastLocation?.let { location ->
                viewModel.fetchStores(location.latitude, location.longitude)
            } ?: viewModel.fetchStores()
        }
    }

    /**
     * Only moves the camera; lastLocation and the myLocation button are left unchanged.
     */
    fun moveToDefaultLocation() {
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                defaultLocation, defaultZoom
            )
        )
        googleMap?.uiSettings?.isMyLocationButtonEnabled = false
    }

    fun resetMapPosition() {
        moveToDefaultLocation()
    }

    /**
     * Inflates one view and reuses it for every marker, rebinding the title and snippet on each
     * call.
     */
    inner class InfoWindowAdapter : GoogleMap.InfoWindowAdapter {
        private val view: View = layoutInflater.inflate(R.layout.custom_info_window, null)

        private fun bindMarkerInfo(marker: Marker, view: View) {
            view.findViewById<TextView>(R.id.title).apply {
                text = marker.title ?: ""
            }

            view.findViewById<TextView>(R.id.snippet).apply {
                text = marker.snippet ?: ""
            }
        }

        override fun getInfoContents(marker: Marker): View? {
            bindMarkerInfo(marker, view)
            return view
        }

        /**
         * Returning a non-null view here makes the maps SDK use it as the whole window, so
         * getInfoContents is not consulted.
         */
        override fun getInfoWindow(marker: Marker): View? {
            bindMarkerInfo(marker, view)
            return view
        }
    }
}
