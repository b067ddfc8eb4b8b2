/*
 * Shows the member menu web page in a CustomWebView and feeds it data from MemberWebViewModel by
 * running JavaScript on the page. Resume starts login, and the web-login state then chooses which
 * of two menu URLs to load. When menuUrl finishes loading, the user point is requested, and each
 * LiveData result (coupons, points, banner, errors) is written into osalib.customerMenu on the
 * page. Page scripts call back through the "android" bridge for login, sign-up, outside URLs and
 * coupon detail. Observers are attached in onViewCreated, after onCreateView has set binding and
 * webView, and subscriptions are disposed in onDestroyView.
 */
package member.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.catalog.ui.BaseScreenFragment
import com.google.gson.Gson
import app.binding.WebViewBinding
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.scene.EcWebviewActivity
import jp.co.talterix.catalog.scene.WebViewActivity
import jp.co.talterix.catalog.view.CustomWebView
import app.livedata.observeOnce
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import app.api.MenuLabels
import app.tracker.ScreenName
import app.tracker.Tracker
import app.core.util.WebUtils

class MemberWebViewFragment : BaseScreenFragment(), KodeinAware {
    override val kodein by closestKodein()
    override fun getScreenName() = "MemberWebViewFragment"
    private val tracker by instance<Tracker>()
    /**
     * The Tracker comes from the closest Kodein container, but the labels come from the
     * application-wide MyApplication.kodein.
     */
    private val activityTitleSetting by MyApplication.kodein.instance<MenuLabels>()
    /**
     * The finished page's url is compared to this exact string to trigger the point request, so it
     * must match the loaded address exactly.
     */
    private val menuUrl = "https://www.store.example/app/template/v1/customer/menu.aspx"
    private val customerMenuUrl = "https://www.store.example/shop/customer/menu.aspx"

    private val viewModel: MemberWebViewModel by viewModels()
    private lateinit var binding: WebViewBinding
    private lateinit var webView: CustomWebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_member_webview, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        webView = binding.webView
        // Page scripts reach the bridge's methods as android.moveToLogin() and so on.
        webView.addJavascriptInterface(JavascriptBridge(this), "android")
        webView.loadPage(requireActivity(), { url ->
            // Returns true when the URL is opened in another screen instead of this WebView
            if (!url.startsWith("https://www.store.example/app/template/v1/")) {
                // Allowed URLs go to EcWebviewActivity and all others go to WebViewActivity. In
                // both cases this WebView keeps its current page.
                if (WebUtils.isAllowedUrl(url, requireContext())) {
                    val intent = Intent(requireActivity(), EcWebviewActivity::class.java)
                    intent.putExtra("url", url)
                    startActivity(intent)
                } else {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("url", url)
                    requireActivity().startActivity(intent)
                }
                true
            } else {
                false
            }
        }, {
            // Only a finished load of menuUrl asks for the user point, and a finished
            // customerMenuUrl does not. it?.url also covers a null argument.
            if (it?.url == menuUrl) {
                viewModel.requestUserPoint()
            }
        })
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions made by subscribeToModels are released along with the view, so a recreated
        // view subscribes again.
        viewModel.disposeSubscriptions()
    }

    override fun onResume() {
        super.onResume()
        tracker.trackScreen(ScreenName.Member, this::class.java.simpleName)
        viewModel.showTitle(activityTitleSetting.member)
        // The label and the web session are refreshed on every resume, not just on creation; the
        // menu page loads once the session is made.
        viewModel.startLogin()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView, so webView already exists when an observer calls into it.
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.subscribeToModels()

        // The hasObservers checks stop a second observer from being added. Observers bound to
        // viewLifecycleOwner are removed when the view is destroyed, so a new view registers
        // again.
        if (!viewModel.isLoggedInState().hasObservers()) {
            viewModel.isLoggedInState().observe(viewLifecycleOwner) {
                // Only false restarts login; true and null do nothing.
                if (it == false) viewModel.startLogin()
            }
        }
        if (!viewModel.isWebLoggedInState().hasObservers()) {
            // Each value chooses which menu page loads, so a later change loads the other menu.
            viewModel.isWebLoggedInState().observe(viewLifecycleOwner, {
                if (it == true) {
                    webView.loadUrl(customerMenuUrl)
                } else {
                    webView.loadUrl(menuUrl)
                }
            })
        }
        if (!viewModel.isWebLoggedInState().hasObservers()) {
            viewModel.isWebLoggedInState().observeOnce(viewLifecycleOwner, {
                if (it == true) {
                    webView.loadUrl(customerMenuUrl)
                } else {
                    webView.loadUrl(menuUrl)
                }
            })
        }
        if (!viewModel.getErrorMessage().hasObservers()) {
            viewModel.getErrorMessage().observe(viewLifecycleOwner) {
                // Rendering runs before the null check, so a null error still redraws the menu but
                // shows no dialog.
                webView.evaluateJavascript("osalib.customerMenu.Rendering();", null)
                it ?: return@observe
                WebUtils.showMessageDialog(context, it, null)
            }
        }
        if (!viewModel.getCouponDetail().hasObservers()) {
            viewModel.getCouponDetail().observe(viewLifecycleOwner) {
                if (it == null) return@observe
                // A non-null detail, requested when the page calls moveToCouponDetail, opens the
                // coupon screen.
                viewModel.openCouponUse(requireActivity())
            }
        }
        if (!viewModel.getCouponList().hasObservers()) {
            viewModel.getCouponList().observe(viewLifecycleOwner) {
                // When the value serializes to a JSON array, its items are appended in place to
                // coupon_data_list, so repeated emissions add to what is already there. No
                // Rendering call follows here.
                webView.evaluateJavascript(
                    "osalib.customerMenu.coupon_data_list.push.apply(osalib.customerMenu.coupon_data_list," +
                        Gson().toJson(it) + ");",
                    null
                )
            }
        }
        if (!viewModel.getPointExpire().hasObservers()) {
            viewModel.getPointExpire().observe(viewLifecycleOwner) {
                // Both values are read from the current LiveData and passed through a string
                // template before Gson, so each becomes a quoted JS string. For example, point 120
                // gives 'point': "120", and a null value gives "null".
                webView.evaluateJavascript(
                    "osalib.customerMenu.point_data = {'point': ${Gson().toJson("${viewModel.getPoint().value}")}," +
                        "'expire': ${Gson().toJson("${viewModel.getPointExpire().value}")}};",
                    null
                )
            }
        }
        if (!viewModel.getMemberBanner().hasObservers()) {
            viewModel.getMemberBanner().observe(viewLifecycleOwner) {
                // The same template-then-Gson step as the points makes image and link strings, and
                // Rendering then draws the menu with the banner.
                webView.evaluateJavascript(
                    "osalib.customerMenu.banner_data = {'image': ${Gson().toJson("${it?.image}")}," +
                            "'link': ${Gson().toJson("${it?.link}")}};",
                    null
                )
                webView.evaluateJavascript("osalib.customerMenu.Rendering();", null)
            }
        }
    }

    private class JavascriptBridge(private val fragment: MemberWebViewFragment) {
        @JavascriptInterface
        fun moveToLogin() {
            viewModel.openLoginWebview(fragment.requireActivity())
        }

        @JavascriptInterface
        fun moveToSingUp() {
            viewModel.openSignUpWebview(fragment.requireActivity())
        }

        @JavascriptInterface
        fun moveToUrl(url: String) {
            val intent = Intent(fragment.requireActivity(), WebViewActivity::class.java)
            intent.putExtra("url", url)
            fragment.requireActivity().startActivity(intent)
        }

        @JavascriptInterface
        fun moveToCouponDetail(couponId: String) {
            // The result arrives through getCouponDetail, whose observer opens the coupon screen.
            viewModel.requestCouponDetail(couponId)
        }

        /**
         * The fragment's view model is read on each call. This works because a nested class can
         * see private members of its enclosing class.
         */
        private val viewModel get() = fragment.viewModel
    }
}
