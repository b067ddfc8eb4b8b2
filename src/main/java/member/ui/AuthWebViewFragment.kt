/*
 * Hosts a WebView that loads a customer authentication page and connects it to AuthWebViewModel in
 * both directions. The page calls the "android" bridge: authCustomer passes its data to the view
 * model, and closeAuth removes the fragment. The view model's loading, loginResult and
 * errorMessage values then update the screen. Loading toggles the progress view and the page's
 * buttons, a true login result opens MainActivity, and messages appear as dialogs. Links are never
 * followed inside this WebView, and a network error noted during a load is shown as a dialog once
 * that load finishes.
 */
package member.ui

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.api.ApiRequestCatalog
import app.api.MenuLabels
import app.binding.WebBinding
import app.catalog.ui.BaseScreenFragment
import app.core.util.WebUtils
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.dao.HttpStatusCode
import jp.co.talterix.catalog.scene.EcWebviewActivity
import jp.co.talterix.catalog.scene.root.MainActivity
import org.json.JSONObject
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance
import app.tracker.ScreenName
import app.tracker.Tracker
import app.core.util.WebViewUrlChecker

/**
 * Gets its Tracker through Kodein from the closest container, but gets the label and message
 * catalogs from the application-wide Kodein instance.
 */
class AuthWebViewFragment : BaseScreenFragment(), KodeinAware {

    override val kodein: Kodein by closestKodein()

    private val tracker: Tracker by instance()

    private val viewModel: AuthWebViewModel by viewModels()

    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()

    /**
     * The first page loaded, also used in onReceivedError, where a failed request whose URL is a
     * substring of this string counts as a failure of the page itself.
     */
    private var authUrl: String = "https://www.shop.example/app/template/v1/customer/additionalauth.aspx"

    private lateinit var binding: WebBinding

    private val errorMessageSetting: ApiRequestCatalog by MyApplication.kodein.instance()

    /**
     * Set up WebView
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_auth_webview, container, false)

        binding.let {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel

            // The page reaches AuthJsInterface as the global object "android". Only its
            // @JavascriptInterface methods are callable from script.
            it.webView.addJavascriptInterface(AuthJsInterface(this), "android")

            it.webView.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                // Appends to the WebView's default user agent instead of replacing it.
                userAgentString += "/ecmember"
            }

            // The client is installed before loadUrl, so the first page's start, finish and error
            // callbacks all reach it.
            setupWebView(it.webView, it.loadingBar)

            it.webView.loadUrl(authUrl)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with subscribe() in observeViewModel, which runs on every onViewCreated, so each
        // view gets one subscribe and one release.
        viewModel.release()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the title is set again each time the screen returns to the
        // foreground.
        viewModel.setTitle(activityTitleSetting.authAltLabel)
    }

    override fun onResume() {
        super.onResume()
        tracker.trackScreen(ScreenName.Auth, javaClass.simpleName)
    }

    override fun getScreenName(): String = "AuthWebViewFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    /**
     * Set up necessary settings for web view
     */
    private fun setupWebView(view: WebView, bar: ProgressBar) {
        // Set by onReceivedError and read in onPageFinished, which fires after the error for the
        // same load and clears it once the error is shown.
        var failed = false
        view.apply {
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    bar.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    bar.visibility = View.INVISIBLE
                    if (failed) {
                        // A fragment no longer attached has no context, and no dialog is shown.
                        WebUtils.showMessageDialog(context, errorMessageSetting.getNetworkErrorMessage(), null)
                        this@apply.stopLoading()
                        failed = false
                    } else {
                        // set the mail value on the web screen
                        view?.evaluateJavascript("osalib.customerAuth.mail=${JSONObject.quote(viewModel.authCode)};", null)
                        view?.evaluateJavascript("osalib.customerAuth.Init();", null)
                    }
                }

                override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    // A 503 response of the page replaces it with a blank one.
                    if (request.isForMainFrame && errorResponse.statusCode == HttpStatusCode.SERVICE_UNAVAILABLE.statusCode) view.loadUrl("about:blank")
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    if (error == null) return
                    if (request == null) return
                    // in case of network error
                    if ((request.isForMainFrame || authUrl.contains(request.url.toString())) && error.errorCode < 0 && activity?.isFinishing == false) failed = true
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Every path returns true, so the WebView never navigates itself. A URL is
                    // handled by WebViewUrlChecker, opened in EcWebviewActivity if allowed, or
                    // otherwise dropped.
                    if (WebViewUrlChecker.handleUrl(this@apply, url)) return true
                    if (WebUtils.isAllowedUrl(url, requireContext())) {
                        val intent = Intent(requireActivity(), EcWebviewActivity::class.java).apply { putExtra("url", url) }
                        startActivity(intent)
                    }
                    return true
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // With a null request the safe call gives null, and toString() turns it into
                    // the text "null", which then goes through the same checks.
                    val url: String = request?.url.toString()
                    if (WebViewUrlChecker.handleUrl(this@apply, url)) return true
                    if (WebUtils.isAllowedUrl(url, requireContext())) {
                        val intent = Intent(requireActivity(), EcWebviewActivity::class.java).apply { putExtra("url", url) }
                        startActivity(intent)
                    }
                    return true
                }
            }
        }
    }

    /**
     * Java script interface
     */
    @Suppress("unused")
    private class AuthJsInterface(private val fragment: AuthWebViewFragment) {

        @JavascriptInterface
        fun authCustomer(authInfo: String) {
            // authenticate info
            fragment.viewModel.authenticate(authInfo)
        }

        @JavascriptInterface
        fun closeAuth() {
            // The removal is committed asynchronously, so the fragment leaves after this call
            // returns.
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    private fun observeViewModel() {
        viewModel.subscribe()
        // Each hasObservers guard adds an observer only when none is attached. Observers tied to
        // viewLifecycleOwner are removed when that view is destroyed, so a new view registers
        // again.
        if (!viewModel.loading.hasObservers()) {
            viewModel.loading.observe(viewLifecycleOwner) {
                if (it == true) {
                    binding.customProgress.visibility = View.VISIBLE
                    // Disables the page's buttons while a request is running, so they cannot
                    // trigger it again.
                    binding.webView.evaluateJavascript("osalib.customerAuth.ChangeDisabled('button', true)", null)
                } else {
                    binding.customProgress.visibility = View.GONE
                    binding.webView.evaluateJavascript("osalib.customerAuth.ChangeDisabled('button', false)", null)
                }
            }
        }
        if (!viewModel.loginResult.hasObservers()) {
            viewModel.loginResult.observe(viewLifecycleOwner) {
                if (it == true) {
                    // A false or null result causes no navigation.
                    openMemberScreen()
                }
            }
        }
        if (!viewModel.errorMessage.hasObservers()) {
            viewModel.errorMessage.observe(viewLifecycleOwner) {
                // A null message is skipped, so clearing the value shows no dialog.
                it ?: return@observe
                WebUtils.showMessageDialog(context, it, null)
            }
        }
    }

    private fun openMemberScreen() {
        // Opens MainActivity with the "MEMBER" key once authentication succeeds.
        MainActivity.start(requireContext(), "MEMBER")
    }
}
