/*
 * Shows the coupon list in a RecyclerView backed by CouponListViewModel, with pull-to-refresh and
 * tap-to-open. onViewCreated wires the adapter and calls bindObservers, which has to come before
 * the list request that onResume sends on every resume. Tapping a coupon hides the keyboard and
 * requests its detail; when that detail arrives, the fragment navigates to the coupon-use page,
 * which reads the same detail from the shared coupon model. The loading flag stops the swipe
 * spinner, and error messages appear in a dialog.
 */
package app.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.catalog.list.CouponAdapter
import app.catalog.ui.BaseScreenFragment
import app.core.extension.hideKeyboard
import app.core.util.WebUtils
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import app.binding.ListBinding
import jp.co.talterix.catalog.model.api.CouponDetailData
import app.api.MenuLabels
import app.tracker.ScreenName
import app.tracker.Tracker
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class CouponListFragment : BaseScreenFragment(), KodeinAware {
    override val kodein by closestKodein()
    private val tracker: Tracker by instance()
    private val viewModel: CouponListViewModel by viewModels()

    /**
     * Resolved from the application-wide container rather than the fragment's closest one; its
     * coupon field sets the activity title on each resume.
     */
    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()

    override fun getScreenName() = "CouponList"
    /**
     * Set in onCreateView; the companion helpers read it, so they may only run while the view
     * exists.
     */
    private lateinit var binding: ListBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_coupon_list, container, false
        )

        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears rather than disposes the subscriptions, which leaves the view model's composite
        // reusable.
        viewModel.clearDisposables()
    }

    override fun onResume() {
        super.onResume()
        tracker.trackScreen(ScreenName.CouponSelect, javaClass.simpleName)
        viewModel.requestCouponList()
        viewModel.setActivityTitle(activityTitleSetting.coupon)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = CouponAdapter()

        adapter.clickListener = { v, couponData ->
            v.hideKeyboard()
            viewModel.requestCouponDetail(couponData.couponId)
        }
        binding.recyclerView.adapter = adapter
        // Each emission replaces the adapter's whole list.
        viewModel.couponListLiveData.observe(viewLifecycleOwner) { adapter.coupons = it }
        binding.recyclerView.layoutManager =
            LinearLayoutManager(binding.recyclerView.context)

        binding.swipeRefresh
            .setOnRefreshListener { refreshCouponList(this) }

        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.bindObservers()
        // Observers are attached only once per LiveData
        if (!viewModel.loadingLiveData.hasObservers()) {
            // Observers tied to viewLifecycleOwner are dropped when the view is destroyed, so a
            // recreated view attaches them again; the check skips only a LiveData that still has
            // an observer.
            viewModel.loadingLiveData.observe(
                viewLifecycleOwner, Observer { b -> onRefreshStateChanged(this, b) })
        }

        if (!viewModel.couponDetailLiveData.hasObservers()) {
            viewModel.couponDetailLiveData
                .observe(viewLifecycleOwner, Observer { couponDetail ->
                    onCouponDetailChanged(this, couponDetail)
                })
        }

        if (!viewModel.errorMessageLiveData.hasObservers()) {
            viewModel.errorMessageLiveData
                .observe(viewLifecycleOwner, Observer { alertMsg ->
                    showToast(
                        this,
                        alertMsg
                    )
                })
        }
    }

    companion object {
        private fun refreshCouponList(fragment: CouponListFragment) {
            fragment.viewModel.requestCouponList(true)
        }

        private fun onRefreshStateChanged(fragment: CouponListFragment, refreshing: Boolean?) {
            // Both false and null stop the spinner; true leaves it as it is, since the swipe
            // gesture itself starts it.
            if (refreshing != true) {
                fragment.binding.swipeRefresh.isRefreshing = false
            }
        }

        private fun onCouponDetailChanged(fragment: CouponListFragment, result: CouponDetailData?) {
            if (result == null) return
            // No detail is passed on here: the next page reads it back from the coupon model.
            fragment.viewModel
                .openCouponUse(fragment.requireActivity())
        }

        private fun showToast(fragment: CouponListFragment, message: String?) {
            // A null message shows nothing.
            if (message == null) return
            WebUtils.showMessageDialog(fragment.requireContext(), message, null)
        }
    }

}
