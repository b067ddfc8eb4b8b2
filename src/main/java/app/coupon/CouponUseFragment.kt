/*
 * Shows a coupon held by CouponUseViewModel and lets the user use it. onCreateView must run first:
 * it sets the binding that onViewCreated uses to load the coupon image with Glide and to wire the
 * observers. A tap on the use button sends the coupon id to the view model. Error messages from
 * the view model appear in a dialog, and a true storeListLoaded opens the store list.
 */
package app.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.api.MenuLabels
import app.binding.DetailBindingBase
import app.catalog.ui.BaseScreenFragment
import app.core.util.WebUtils
import com.bumptech.glide.Glide
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance
import app.tracker.ScreenName
import app.tracker.Tracker

class CouponUseFragment : BaseScreenFragment(), KodeinAware {

    override val kodein by kodein()

    private val tracker: Tracker by instance()

    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()

    private val viewModel: CouponUseViewModel by viewModels()

    private lateinit var binding: DetailBindingBase

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_coupon_use,
            container,
            false
        )
        // LiveData bound in the layout follows the view's lifecycle, so the layout stops getting
        // updates once the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs in onDestroy, not onDestroyView, so the view model's disposal waits for the
        // fragment itself, not just its view.
        viewModel.disposeAll()
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so each return to this screen records another screen view.
        tracker.trackScreen(
            name = ScreenName.CouponDetail,
            multiClass = CouponUseFragment::class.java.simpleName
        )

        // ナビゲータのタイトル設定
        viewModel.setActivityTitle(activityTitleSetting.coupon)
    }

    override fun getScreenName(): String = "CouponUse"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // クーポン画像セット
        Glide.with(binding.image)
            .load(viewModel.coupon?.image)
            .fitCenter()
            .into(binding.image)

        // ボタンタップ
        bindObservers()
    }

    private fun bindObservers() {
        viewModel.observeStoreModel()

        viewModel.errorMessage.observe(
            viewLifecycleOwner,
            Observer {
                showMessage(it)
            }
        )

        // A tap sends nothing while the view model has no coupon or the coupon has no id.
        binding.useButton.setOnClickListener { onUseClicked(it) }

        viewModel.storeListLoaded.observe(
            viewLifecycleOwner,
            Observer {
                onStoreListRequested(it)
            }
        )
    }

    private fun showMessage(message: String?) {
        // A null message shows no dialog.
        message ?: return
        WebUtils.showMessageDialog(requireContext(), message, null)
    }

    private fun onUseClicked(view: View) {
        val couponId = viewModel.coupon?.couponId ?: return
        viewModel.useCoupon(couponId)
    }

    private fun onStoreListRequested(loaded: Boolean?) {
        // A null or false value leaves the screen as it is.
        if (loaded == true) {
            viewModel.openStoreList(requireActivity())
        }
    }
}
