/*
 * Shows the member screen: a fragment that binds its layout to MemberCardViewModel, sends each
 * button to a web page in EcWebviewActivity, to the view model's login and sign-up flows, or to an
 * order history fragment, and updates the view from the view model's LiveData. The binding is
 * created once and reused when the view is recreated. Each new view has its observers registered
 * and initial data loaded in onViewCreated. onResume refreshes the data and logs the screen, and
 * onDestroyView clears the view model's disposables. The loggedIn field, set only from loginLive,
 * decides whether the history, campaign coupon and mypage buttons open pages or fall back to a
 * login dialog or another fragment.
 */
package member.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.tracking.TrackingHelper
import app.catalog.ui.BaseScreenFragment
import app.binding.PageDetailBinding
import app.core.extension.hideKeyboard
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.api.BannerData
import jp.co.talterix.catalog.model.api.CouponDetailData
import jp.co.talterix.catalog.scene.EcWebviewActivity
import app.api.MenuLabels
import app.tracker.ScreenName
import app.tracker.Tracker
import app.orderhistory.OrderHistoryWebViewFragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import app.core.util.AnalyticsTracker
import app.core.util.WebUtils

/**
 * 会員情報画面
 */
class MemberFragment : BaseScreenFragment(), KodeinAware {
    /**
     * Dependencies are resolved from the nearest Kodein container up the Android hierarchy.
     */
    override val kodein: Kodein by closestKodein()
    private val tracker: Tracker by instance()
    /**
     * Unlike tracker, this is taken from the application-wide container, not from the fragment's
     * closest one.
     */
    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()

    /**
     * Scoped to the fragment rather than its view, so the same view model and its LiveData outlive
     * view recreation.
     */
    private val viewModel: MemberCardViewModel by viewModels()
    /**
     * Every handler below reads this without a check, so none may run before the first
     * onCreateView.
     */
    private lateinit var binding: PageDetailBinding
    /** ログイン状態 */
    private var loggedIn = false

    // イメージの初回表示判定
    private var firstImageLoad = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding outlives the view, so a later onCreateView returns the same root instead of
        // inflating again, and the listeners below are only attached once; the binding and the
        // login status observer follow each new view.
        if (::binding.isInitialized) {
            binding.lifecycleOwner = viewLifecycleOwner
            // Reuse skips the code further down, so this observer must be registered again for
            // each new view lifecycle.
            viewModel.loginStatus.observe(viewLifecycleOwner) { hideRefreshing(it) }
            return binding.root
        }

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        val binding = DataBindingUtil.inflate<PageDetailBinding>(
            inflater,
            R.layout.fragment_member,
            container,
            false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        // Layout expressions read their values straight from the view model.
        binding.viewModel = viewModel
        this.binding = binding

        // ボタンのリスナー
        binding.secondaryButton.setOnClickListener { onMemberCardClick(it) }
        binding.cartButton.setOnClickListener { onMemberRankClick(it) }
        binding.titleText.setOnClickListener { onMembershipGuideClick(it) }
        binding.shareButton.setOnClickListener { onMySizeClick(it) }
        binding.actionButton.setOnClickListener { onHistoryClick(it) }
        binding.primaryButton.setOnClickListener { onCampaignCouponClick(it) }
        binding.retryButton.setOnClickListener { onMypageClick(it) }
        // Pull-to-refresh goes through onRefresh, which clears cookies before reloading.
        binding.refreshLayout.setOnRefreshListener { onRefresh() }

        // The value is ignored, so any emission of login status, null included, stops the refresh
        // spinner.
        viewModel.loginStatus.observe(viewLifecycleOwner) { hideRefreshing(it) }
        binding.iconImage.setOnClickListener { onPointsClick(it) }
        return binding.root
    }

    // 会員情報画面へのボタンクリック
    private fun onMypageClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // loggedIn stays false until loginLive delivers true, so a tap before that shows the
        // dialog.
        if (loggedIn) {
            openWebPage("https://www.shop.example/shop/customer/menu.aspx")
        } else {
            // With no context, because the fragment is detached, the tap does nothing.
            context?.let { showLoginRequired(it, R.string.need_login_mypage) }
        }
    }

    private fun onRefresh() {
        // The reload is started in the completion callback, so refresh and loadInitialData run
        // only after the cookies are removed.
        CookieManager.getInstance().removeAllCookies {
            viewModel.refresh()
            viewModel.loadInitialData()
        }
    }

    private fun hideRefreshing(@Suppress("UNUSED_PARAMETER") loggedIn: Boolean?) {
        // Both call sites ignore the argument, so this only stops the spinner.
        binding.refreshLayout.isRefreshing = false
    }

    // バナー画像クリック
    private fun onPointsClick(@Suppress("UNUSED_PARAMETER") view: View) {
        this.view?.let {
            // The keyboard is closed before the screen may be left for the banner page.
            it.hideKeyboard()
        }
        // A null bannerLink becomes the text "null" here, which is not empty, so only
        // WebUtils.isWebUrl can keep it from being opened.
        val bannerUrl = viewModel.bannerLink.value.toString()
        val dimensions = HashMap<String, String>()
        dimensions["channel"] = "会員情報"
        dimensions["events"] = "event46"
        // The tap is tracked before the URL check, so it is logged even when no page opens.
        TrackingHelper.trackAction("会員情報|バナータップ", dimensions)

        if (WebUtils.isWebUrl(bannerUrl) && bannerUrl.isNotEmpty()) {
            openWebPage(bannerUrl)
        }
    }

    // ログインボタンのクリック
    private fun onMemberCardClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // requireActivity throws if the fragment is detached; these clicks come from its own view,
        // so an activity is present.
        viewModel.openLoginWebView(requireActivity())
    }

    // 会員登録ボタンのクリック
    private fun onMemberRankClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.openSignUpWebView(requireActivity())
    }

    // 会員プラン説明ボタンのクリック
    private fun onMembershipGuideClick(@Suppress("UNUSED_PARAMETER") view: View) {
        openWebPage("https://www.shop.example/membershipprogram-guide")
    }

    // マイサイズボタンのクリック
    private fun onMySizeClick(@Suppress("UNUSED_PARAMETER") view: View) {
        openWebPage("https://www.shop.example/shop/customer/mysize.aspx")
    }

    // 購入履歴ボタンのクリック
    private fun onHistoryClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (loggedIn) {
            openWebPage("https://www.shop.example/shop/customer/history.aspx")
        } else {
            // Logged-out users get the in-app order history fragment instead of the login dialog
            // shown by the other guarded buttons.
            replaceWithFragment()
        }
    }

    // キャンペーンクーポンボタンのクリック
    private fun onCampaignCouponClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (loggedIn) {
            openWebPage("https://www.shop.example/shop/customer/campaigncoupon.aspx")
        } else {
            context?.let { showLoginRequired(it, R.string.need_login_campaign) }
        }
    }

    private fun replaceWithFragment() {
        // replace current fragment with OrderHistoryWebViewFragment
        val historyWebViewFragment = OrderHistoryWebViewFragment::class.java.newInstance()
        // The replace is not added to the back stack, so Back does not return to this screen
        // through the fragment manager.
        parentFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                historyWebViewFragment,
                OrderHistoryWebViewFragment::class.java.name
            )
            .commit()
    }

    // ViewModel の LiveData の監視開始
    private fun observeViewModel() {
        viewModel.bindObservers()
        // An observer is added only when the LiveData has none. Earlier ones were bound to the
        // previous view's lifecycle and are removed when it is destroyed, so a recreated view
        // registers fresh ones without stacking duplicates.
        if (!viewModel.loginLive.hasObservers()) {
            viewModel.loginLive.observe(viewLifecycleOwner) {
                onLoggedInChanged(it)
            }
        }
        if (!viewModel.loading.hasObservers()) {
            viewModel.loading.observe(viewLifecycleOwner) {
                onLoadingChanged(it)
            }
        }
        if (!viewModel.errorMessage.hasObservers()) {
            viewModel.errorMessage.observe(viewLifecycleOwner) {
                onMessageChanged(it)
            }
        }
        if (!viewModel.couponDetail.hasObservers()) {
            viewModel.couponDetail.observe(viewLifecycleOwner) {
                onCouponChanged(it)
            }
        }
        if (!viewModel.cardImageFront.hasObservers()) {
            viewModel.cardImageFront.observe(viewLifecycleOwner) {
                loadCardImage(it)
            }
        }
        if (!viewModel.rankNextDetail.hasObservers()) {
            viewModel.rankNextDetail.observe(viewLifecycleOwner) {
                loadRankImage(it)
            }
        }
        if (!viewModel.banner.hasObservers()) {
            viewModel.banner.observe(viewLifecycleOwner) {
                loadBanner(it)
            }
        }
        if (!viewModel.couponCount.hasObservers()) {
            viewModel.couponCount.observe(viewLifecycleOwner) {
                onBadgeCountChanged(it)
            }
        }
    }

    private fun onLoggedInChanged(loggedIn: Boolean) {
        // This is the only place loggedIn changes, and all three login checks in the click
        // handlers read it.
        this.loggedIn = loggedIn
    }

    private fun onLoadingChanged(loading: Boolean?) {
        // Both null and false stop the spinner, and only true leaves it running.
        if (loading != true) {
            binding.refreshLayout.isRefreshing = false
        }
    }

    private fun onMessageChanged(message: String?) {
        // A null message shows no dialog.
        message ?: return

        WebUtils.showMessageDialog(context, message, null)
    }

    private fun onCouponChanged(coupon: CouponDetailData?) {
        // Any non-null coupon opens the coupon use page; null is ignored.
        coupon ?: return

        // A null coupon returns early, so only a non-null coupon reaches this call.
        viewModel.openCouponUse(requireActivity())
    }

    // 画像を読み込む
    private fun loadCardImage(url: String?) {
        // Glide.with(this) ties the request to the fragment's lifecycle, and the target size is
        // taken from the view's current width and height.
        Glide.with(this)
            .load(url)
            .override(binding.badgeImage.width, binding.badgeImage.height)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Only the first result, success or failure, makes the card view visible;
                    // later loads leave its visibility as it is.
                    if (firstImageLoad) {
                        binding.badgeImage.visibility = View.VISIBLE
                        firstImageLoad = false
                    }
                    // Returning false lets Glide put the image into the view as usual.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // A failed first load still shows the view, which then displays the error
                    // drawable.
                    if (firstImageLoad) {
                        binding.badgeImage.visibility = View.VISIBLE
                        firstImageLoad = false
                    }
                    return false
                }
            })
            .placeholder(R.drawable.other_card_pj)
            .error(R.drawable.other_card_pj)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(binding.badgeImage)
    }

    // 画像を読み込む
    private fun loadRankImage(url: String?) {
        // The listener has no effect, and on failure the rank heading drawable stands in.
        Glide.with(this)
            .load(url)
            .override(binding.thumbImage.width, binding.thumbImage.height)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves the image handling to Glide.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .placeholder(R.drawable.other_card_rank_heading)
            .error(R.drawable.other_card_rank_heading)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(binding.thumbImage)
    }

    // 画像を読み込む
    private fun loadBanner(banner: BannerData?) {
        // A null banner gives Glide a null model, which goes to onLoadFailed and hides the banner.
        Glide.with(this)
            .load(banner?.image)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // A banner that loads is shown, and a later failed load hides it again.
                    binding.iconImage.visibility = View.VISIBLE
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false still lets Glide complete the failed request on the target.
                    binding.iconImage.visibility = View.GONE
                    return false
                }
            })
            .into(binding.iconImage)
    }

    // バッジ数が変化した時に呼ばれる
    private fun onBadgeCountChanged(count: String?) {
        // Only the exact text "0" hides the badge, so "3" shows it and so does null.
        binding.subtitleText.visibility = if (count != "0") View.VISIBLE else View.GONE
    }

    // ログイン必須のダイアログを表示する
    private fun showLoginRequired(
        context: Context,
        @StringRes messageResId: Int
    ) {
        // The dialog cannot be cancelled, so OK is the only way to close it.
        AlertDialog.Builder(context)
            .setMessage(messageResId)
            .setPositiveButton(
                "OK"
            ) { dialog: DialogInterface, which: Int ->
                onDialogOkClick(dialog, which) }
            .setCancelable(false)
            .show()
    }

    /**
     * The button does nothing more; AlertDialog dismisses the dialog on its own.
     */
    private fun onDialogOkClick(
        @Suppress("UNUSED_PARAMETER") dialogInterface: DialogInterface,
        @Suppress("UNUSED_PARAMETER") i: Int
    ) {
    }

    private fun openWebPage(url: String) {
        // EcWebviewActivity reads the "url" and "adobe" extras.
        val intent = Intent(activity, EcWebviewActivity::class.java).apply {
            putExtra("url", url)
            putExtra("adobe", true)
        }
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model outlives the view, so its subscriptions are cleared here rather than when
        // the view model is destroyed.
        viewModel.clearDisposables()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so each return to the screen is logged again.
        AnalyticsTracker.trackPage("ecbapp_member")
        tracker.trackScreen(ScreenName.Member, MemberFragment::class.java.simpleName)
        // onViewCreated runs before onResume, so on first display loadInitialData is followed by
        // this refresh.
        viewModel.refresh()
        viewModel.setScreenTitle(activityTitleSetting.member)
    }

    /**
     * The base class uses this fixed name, not the class's simpleName.
     */
    override fun getScreenName(): String = "MemberFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before loadInitialData so the new view receives its results.
        observeViewModel()
        viewModel.loadInitialData()
    }
}
