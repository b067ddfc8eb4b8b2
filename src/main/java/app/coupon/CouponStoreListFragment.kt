/*
 * Shows a searchable list of stores where the current coupon can be redeemed, and asks for
 * confirmation before redeeming it at the tapped store. Each search edit goes to the view model,
 * whose stores LiveData refills the adapter. A confirmed tap starts the redemption, and the
 * loading, success and error LiveData then drive the progress bar, navigation and an error dialog.
 * Model subscriptions start in onViewCreated and end in onDestroyView, so they last only as long
 * as the view.
 */
package app.coupon

import app.catalog.list.StoreAdapter
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.util.WebUtils
import app.binding.CouponStoreListBinding
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance
import app.api.MenuLabels
import app.tracker.ScreenName
import app.tracker.Tracker
import app.tracker.TrackingEvent
import app.catalog.ui.BaseScreenFragment
import app.core.extension.dismissKeyboard
import app.core.extension.hideKeyboard

class CouponStoreListFragment: BaseScreenFragment(), KodeinAware {
    override val kodein by kodein()

    /**
     * Used for a screen hit on every resume and an event on every confirmed redemption.
     */
    private val tracker by instance<Tracker>()

    // Resolved from the application-wide container, not the fragment's
    private val activityTitleSetting by MyApplication.kodein.instance<MenuLabels>()

    /**
     * Scoped to the fragment, so it outlives view recreation while observe and dispose run once
     * per view.
     */
    private val viewModel: CouponStoreListViewModel by viewModels()
    private lateinit var binding: CouponStoreListBinding

    private fun hideKeyboard(view: View) {
        if (this.requireActivity().currentFocus != null) {
            requireActivity().dismissKeyboard()
        }
    }

    private fun observeViewModel() {
        // Must run before onDestroyView calls dispose, because it creates the container that
        // dispose releases.
        viewModel.observe()
        viewModel.loading.observe(viewLifecycleOwner) { value: Boolean? -> updateProgressVisibility(value) }
        viewModel.useCouponSuccess.observe(viewLifecycleOwner) {value: Boolean? -> openCouponUseResult(value) }
        viewModel.errorMessage.observe(viewLifecycleOwner) {value: String? -> showMessage(value) }
    }

    private fun updateProgressVisibility(visible: Boolean?) {
        // Null counts as hidden, so the bar shows only after an explicit true.
        if (visible == true) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    private fun openCouponUseResult(useCouponSuccess: Boolean?) {
        // A false or null result opens nothing and shows no message.
        if (useCouponSuccess == true) {
            viewModel.openCouponUseResult(requireActivity())
        }
    }

    private fun showMessage(message: String?) {
        message ?: return
        WebUtils.showMessageDialog(requireContext(), message, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_coupon_store_list,
            container,
            false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the subscriptions started by observeViewModel; the next onViewCreated starts fresh
        // ones.
        viewModel.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the result screen logs the screen again and
        // resets the title.
        tracker.trackScreen(ScreenName.CouponShop, this::class.java.simpleName)
        viewModel.setActivityTitle(activityTitleSetting.coupon)
    }

    override fun getScreenName(): String = "CouponStoreList"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding.searchArea).setOnClickListener {
            hideKeyboard(it)
        }

        val searchView = binding.searchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView, since filtering already
            // happens on every change.
            override fun onQueryTextSubmit(searchWord: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Matches arrive later through the stores LiveData, not as a return value.
                viewModel.searchStores(newText)
                return false
            }
        })

        val adapter = StoreAdapter()
        // Hides the keyboard from the row, the search field and the list before the dialog opens.
        // The dialog cannot be cancelled, so the user must pick one of its two buttons.
        adapter.clickListener = { view1, store ->
            view1.hideKeyboard()
            binding.searchView.hideKeyboard()
            binding.couponStoreListRecyclerView.hideKeyboard()
            AlertDialog.Builder(requireContext())
                .setMessage(store.storeName + "で使用してもよろしいですか？")
                .setPositiveButton("はい") { dialog, which ->
                    viewModel.useCoupon(store.store)
                    // Logged when the redemption is requested, before its result is known.
                    tracker.trackEvent(TrackingEvent.COUPON, store.storeName)
                }
                .setNegativeButton("いいえ", null)
                .setCancelable(false)
                .show()
        }

        binding.couponStoreListRecyclerView.adapter = adapter
        // A null list becomes empty and null entries are dropped, so [A, null, B] shows A and B.
        viewModel.stores.observe(viewLifecycleOwner) { adapter.stores = it.orEmpty().filterNotNull() }
        binding.couponStoreListRecyclerView.layoutManager = LinearLayoutManager(binding.couponStoreListRecyclerView.context)
        val dividerItemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        binding.couponStoreListRecyclerView.addItemDecoration(dividerItemDecoration)
        // The initial stores value set inside observe reaches the adapter through the observer
        // registered above.
        observeViewModel()
    }
}
