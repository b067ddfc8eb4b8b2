/*
 * Shows the result page after a coupon is used, reading the coupon detail that CouponModel holds
 * from the list screen. The view shows the coupon image when one exists and reloads a logo on each
 * resume. Back and close both open the member page in MainActivity. When the fragment is
 * destroyed, it asks the view model to clear the stored detail.
 */
package app.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.catalog.ui.BaseScreenFragment
import com.bumptech.glide.Glide
import jp.co.talterix.catalog.R
import app.binding.CouponThanksBindingBase
import jp.co.talterix.catalog.scene.root.MainActivity
import app.tracker.ScreenName
import app.tracker.Tracker
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class CouponUseResultFragment : BaseScreenFragment(), KodeinAware {
    override val kodein by closestKodein()
    private val tracker: Tracker by instance()

    override fun getScreenName() = javaClass.simpleName

    /**
     * Starts the member page and then returns false whenever back is pressed.
     */
    override fun isBackAllowed(): Boolean {
        openMemberPage()
        return false
    }

    override fun closeScreen() {
        openMemberPage()
    }

    private fun openMemberPage() {
        MainActivity.start(requireContext(), "MEMBER")
    }

    private lateinit var binding: CouponThanksBindingBase
    private val viewModel: CouponUseViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_coupon_use_result, container, false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once, when the view is built; an empty or missing image hides the image view
        // entirely.
        val imageURL = viewModel.getCouponDetail()?.image

        // The coupon image is shown only when the detail carries one
        if ((imageURL?.length ?: 0) > 0) {
            binding.couponImage.visibility = View.VISIBLE
            Glide.with(binding.couponImage)
                .load(viewModel.getCouponDetail()?.image)
                .fitCenter()
                .into(binding.couponImage)
        } else {
            binding.couponImage.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the view is gone, so the image has already read the detail before it is
        // cleared.
        viewModel.reloadCoupons()
    }

    override fun onResume() {
        super.onResume()
        tracker.trackScreen(ScreenName.CouponUse, javaClass.simpleName)
        loadMemberCardLogo()
    }

    private fun loadMemberCardLogo() {
        // The logo is a raw resource, loaded into the binding's logo view on each resume.
        Glide.with(this)
            .load(R.raw.member_card_logo)
            .into(binding.logo)
    }
}
