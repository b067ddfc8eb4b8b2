/*
 * Shows the bookmark list as a web page inside a WebView and links that page to a view model and
 * to native screens. onCreateView builds the binding once and returns the same view tree when the
 * view is created again. onViewCreated sets the title, subscribes to refreshMessage, errorEvent
 * and reloadUrl, and then calls load. Page scripts call back through the bridge registered as
 * "android" to open the barcode or add-bookmark screens or to delete a bookmark, and the fragment
 * reports outcomes back to the page through evaluateJavascript. Link taps never navigate inside
 * the WebView: WebViewUrlChecker consumes them, or they open in EcWebviewActivity.
 */
package bookmark

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.api.ApiRequestCatalog
import app.api.MenuLabels
import app.binding.RefreshWebBinding
import app.catalog.ui.BaseScreenFragment
import app.core.util.NavigationType
import app.core.util.UriQueryBuilder
import app.core.util.WebUtils
import app.tracker.ScreenName
import app.tracker.Tracker
import app.core.util.WebViewUrlChecker
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.api.LogoutSequence
import jp.co.talterix.catalog.model.data.BookmarkErrorData
import jp.co.talterix.catalog.model.data.CustomErrorType
import jp.co.talterix.catalog.scene.EcWebviewActivity
import jp.co.talterix.catalog.scene.barcode.BarcodeReaderActivity
import jp.co.talterix.catalog.scene.bookmark.AddBookmarkActivity
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

/**
 * The lint warning is suppressed because the WebView turns JavaScript on, which the page needs for
 * its osalib calls and the bridge.
 */
@SuppressLint("SetJavaScriptEnabled")
class BookmarkListFragment : BaseScreenFragment(), KodeinAware {
    override val kodein by closestKodein()
    private lateinit var binding: RefreshWebBinding
    private val viewModel: WebRefreshViewModel by viewModels()
    private val tracker: Tracker by instance()
    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()
    private val errorMessageSetting: ApiRequestCatalog by MyApplication.kodein.instance()

    /**
     * Set only at the end of the first full onCreateView. Together with the lateinit check, it
     * lets later calls return the same WebView and its loaded page instead of inflating a new one.
     */
    private var bindingInitialized = false

    override fun getScreenName(): String {
        return "BookmarkList"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // On the reuse path only the lifecycle owner is replaced, because each view gets a new
        // viewLifecycleOwner. The client, bridge and refresh listener are already attached.
        if (bindingInitialized && this::binding.isInitialized) {
            binding.lifecycleOwner = viewLifecycleOwner
            return binding.root
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bookmark_list, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        with(binding.webView) {
            // Page scripts reach the bridge as window.android, and only its @JavascriptInterface
            // methods can be called.
            addJavascriptInterface(BookmarkJsBridge(this@BookmarkListFragment), "android")
            with(settings) {
                javaScriptEnabled = true
                domStorageEnabled = true
                // Appends a suffix to the WebView's default user agent rather than replacing it.
                userAgentString += "/ecmember"
            }
            setupWebView(this)
        }

        binding.refreshLayout.setOnRefreshListener {
            // The spinner started by this pull is stopped by whichever fires next: onPageFinished
            // or one of the message, error and reload observers.
            viewModel.requestRefresh(true)
        }

        bindingInitialized = true
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.release()
    }

    override fun onResume() {
        super.onResume()
        tracker.trackScreen(ScreenName.Bookmark, this::class.java.simpleName)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The title comes from the MenuLabels instance in the application-wide Kodein container,
        // not the fragment's closest one.
        viewModel.setPageTitle(activityTitleSetting.bookmarkList)
        observeViewModel()
        // Runs after the observers are attached, once each time the view is created.
        viewModel.load()
    }

    private fun observeViewModel() {
        viewModel.reset()
        with(viewModel) {
            refreshMessage.observe(viewLifecycleOwner) { showRefreshMessage(it) }
            errorEvent.observe(viewLifecycleOwner) { showBookmarkError(it) }
            reloadUrl.observe(viewLifecycleOwner) { reloadPage(it) }
        }
    }

    private fun showRefreshMessage(message: String?) {
        // A null value, such as an unset or cleared LiveData, shows nothing and leaves the spinner
        // as it is.
        message ?: return
        binding.refreshLayout.isRefreshing = false
        WebUtils.showMessageDialog(activity, message, null)
    }

    private fun showBookmarkError(error: BookmarkErrorData?) {
        error ?: return
        binding.refreshLayout.isRefreshing = false
        val message = error.error.message
        val errorMessageSetting: ApiRequestCatalog by MyApplication.kodein.instance()
        // A dialog appears only for messages that CustomErrorType classes as logout behaviour, and
        // it uses the UNSUBSCRIBE_DEFAULT logout sequence. Every error, dialog or not, is still
        // reported to the page below.
        if (CustomErrorType.isLogoutBehavior(message)) {
            WebUtils.showMessageDialog(activity, message, null, LogoutSequence.UNSUBSCRIBE_DEFAULT)
        }
        // The goods string of the failed deletion is placed inside a single-quoted JavaScript
        // literal so the page can react to that item.
        binding.webView.evaluateJavascript("osalib.bookmarkList.FailApplyAppDeleteBookmark('${error.goods}');", null)
    }

    private fun reloadPage(url: String?) {
        binding.refreshLayout.isRefreshing = false
        // Loads the fixed bookmark list page whatever value was emitted; onPageFinished then reads
        // the emitted value back from reloadUrl.
        binding.webView.loadUrl("https://www.catalog-shop.example/app/template/v1/bookmarklist.aspx")
    }

    private fun setupWebView(webView: WebView) {
        // Set when the main frame fails to load, so the finished page shows an error instead of rendering.
        var failed = false

        with(webView) {
            webViewClient =
                object : WebViewClient() {
                    override fun onPageFinished(
                        view: WebView?,
                        url: String?,
                    ) {
                        super.onPageFinished(view, url)
                        binding.refreshLayout.isRefreshing = false

                        // After a main-frame failure the network error dialog replaces rendering,
                        // and the flag is reset so the next load starts clean.
                        if (failed) {
                            WebUtils.showMessageDialog(context, errorMessageSetting.getNetworkErrorMessage(), null)
                            stopLoading()
                            failed = false
                        } else {
                            // Hands the current reloadUrl value to the page and then asks it to
                            // render. If reloadUrl has no value, the string template produces
                            // 'null'.
                            view?.evaluateJavascript("osalib.bookmarkList.PushBookmark('${viewModel.reloadUrl.value}');", null)
                            view?.evaluateJavascript("osalib.bookmarkList.Rendering();", null)
                        }
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?,
                    ) {
                        super.onReceivedError(view, request, error)
                        error ?: return
                        request ?: return
                        // Only main-frame errors with a negative code (the WebViewClient ERROR_
                        // constants) count, and only while the activity is not finishing. Failed
                        // subresources such as images are ignored.
                        if (request.isForMainFrame &&
                            error.errorCode < 0 &&
                            activity?.isFinishing == false
                        ) {
                            failed = true
                        }
                    }

                    // This older String overload behaves the same as the WebResourceRequest
                    // overload below.
                    @Suppress("OverridingDeprecatedMember")
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        url: String,
                    ): Boolean {
                        if (WebViewUrlChecker.handleUrl(webView, url)) {
                            return true
                        }

                        // Allowed URLs are rebuilt with NavigationType.BOOKMAKR and opened in
                        // EcWebviewActivity. Every URL returns true, allowed or not, so this
                        // WebView never leaves the bookmark page.
                        if (WebUtils.isAllowedUrl(url, requireContext())) {
                            val uri = UriQueryBuilder.buildUri(url, NavigationType.BOOKMAKR, requireContext())
                            val intent = Intent(requireActivity(), EcWebviewActivity::class.java)
                            intent.putExtra("url", uri.toString())
                            startActivity(intent)
                        }
                        return true
                    }

                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?,
                    ): Boolean {
                        // When request is null, the nullable toString gives "null", which then
                        // goes through the same checks.
                        val url = request?.url.toString()

                        if (WebViewUrlChecker.handleUrl(webView, url)) {
                            return true
                        }

                        if (WebUtils.isAllowedUrl(url, requireContext())) {
                            val uri = UriQueryBuilder.buildUri(url, NavigationType.BOOKMAKR, requireContext())
                            val intent = Intent(requireActivity(), EcWebviewActivity::class.java)
                            intent.putExtra("url", uri.toString())
                            startActivity(intent)
                        }

                        return true
                    }
                }
        }
    }

    /**
     * The bridge holds the fragment and reads its context at call time. Calls from page scripts
     * arrive on a WebView background thread, not the main thread.
     */
    private class BookmarkJsBridge(
        private val fragment: BookmarkListFragment,
    ) {
        @JavascriptInterface
        fun captureBarcode() {
            val context = fragment.context
            val intent = Intent(context, BarcodeReaderActivity::class.java)
            context?.startActivity(intent)
        }

        @JavascriptInterface
        fun captureQR() {
            val context = fragment.context
            val intent = Intent(context, AddBookmarkActivity::class.java)
            context?.startActivity(intent)
        }

        @JavascriptInterface
        fun deleteBookmark(goods: String) {
            // Only forwards the goods string. The page learns of a failure when errorEvent emits
            // BookmarkErrorData and showBookmarkError calls back into it.
            fragment.viewModel.deleteBookmark(goods)
        }
    }

    companion object
}
