/*
 * Hosts a WebView that shows the goods list page and relays bookmark actions between the page's
 * JavaScript and GoodsListViewModel. The page calls the "android" bridge to add or delete
 * bookmarks. Failures come back as LiveData events, which open dialogs and call back into the
 * page. Each value emitted on titles triggers a page load, and every finished load pushes the
 * latest titles value into the page. Call order matters: onStart requests bookmarks, onResume
 * subscribes the view model and attaches observers, and onPause clears those subscriptions; links
 * open in EcWebviewActivity rather than in place.
 */
package goodslist

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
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
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.binding.GoodsListBinding
import app.userdata.UserDataSource
import app.api.ApiRequestCatalog
import app.api.MenuLabels
import app.tracker.ScreenName
import app.tracker.Tracker
import app.tracker.TrackingEvent
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.api.LogoutSequence
import jp.co.talterix.catalog.dao.HttpStatusCode
import jp.co.talterix.catalog.model.data.BookmarkErrorData
import jp.co.talterix.catalog.model.data.CustomErrorType
import jp.co.talterix.catalog.model.data.ErrorData
import jp.co.talterix.catalog.scene.EcWebviewActivity
import app.core.util.NavigationType
import app.core.util.UriQueryBuilder
import app.core.util.WebUtils
import app.core.util.WebViewUrlChecker
import app.catalog.ui.BaseScreenFragment
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

/**
 * Needed because onCreateView turns on JavaScript for the WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
class GoodsListFragment : BaseScreenFragment(), KodeinAware {

    override fun getScreenName(): String = "GoodsListFragment"

    override val kodein: Kodein by closestKodein()

    /**
     * Base page address; refreshes may append clear_cache=1 to it, and onReceivedError compares
     * subresource URLs against it.
     */
    private var goodsListUrl = "https://www.shop.example/app/template/v1/goodslist.aspx"

    private val tracker: Tracker by instance()
    private val viewModel: GoodsListViewModel by viewModels()
    private lateinit var binding: GoodsListBinding

    /**
     * These three are resolved from the application-wide container, not from the fragment's
     * closestKodein.
     */
    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()
    private val userDataService: UserDataSource by MyApplication.kodein.instance()
    private val errorMessageSetting: ApiRequestCatalog by MyApplication.kodein.instance()

    /**
     * Runs on every onResume, after onStart has already requested bookmarks, so the response
     * arrives once these subscriptions exist.
     */
    private fun observeViewModel() {
        // Rx subscriptions are rebuilt on every resume because onPause clears them, so this call
        // must stay above the early return.
        viewModel.observeCustomerModel()
        // The observers live as long as the view, so a resume adds them only once.
        if (viewModel.titles.hasObservers()) return

        viewModel.addBookmarkErrors.observe(viewLifecycleOwner) { onAddBookmarkFailed(it) }
        viewModel.deleteBookmarkErrors.observe(viewLifecycleOwner) { onDeleteBookmarkFailed(it) }

        viewModel.errors.observe(viewLifecycleOwner) { onErrorMessage(it) }
        viewModel.titles.observe(viewLifecycleOwner) { onRefreshRequested(it) }
    }

    /**
     * Always shows a dialog, then passes the goods code back to the page's FailApplyAppAddBookmark
     * function; null events are ignored.
     */
    private fun onAddBookmarkFailed(data: BookmarkErrorData?) {
        if (data == null) return
        val msg = data.error.message
        WebUtils.showMessageDialog(context, msg, null, LogoutSequence.UNSUBSCRIBE_DEFAULT)
        binding.webView.evaluateJavascript("osalib.goodsList.FailApplyAppAddBookmark('${data.goods}');", null)
    }

    private fun onDeleteBookmarkFailed(data: BookmarkErrorData?) {
        if (data == null) return
        val msg = data.error.message
        // Unlike add failures, a dialog appears only for messages CustomErrorType treats as logout
        // behaviour; the page callback below runs either way.
        if (CustomErrorType.isLogoutBehavior(msg)) {
            WebUtils.showMessageDialog(context, msg, null, LogoutSequence.UNSUBSCRIBE_DEFAULT)
        }
        binding.webView.evaluateJavascript("osalib.goodsList.FailApplyAppDeleteBookmark('${data.goods}');", null)
    }

    private fun onErrorMessage(data: ErrorData?) {
        data?.message?.let { WebUtils.showMessageDialog(context, it, null) }
    }

    /**
     * With clearGoodsListCache unset, only the base page is loaded. With it set and online, the
     * base page loads, the screen is tracked, then base?clear_cache=1 is loaded.
     */
    private fun onRefreshRequested(url: String) {
        var targetUrl = goodsListUrl
        if (userDataService.clearGoodsListCache) {
            targetUrl = "$goodsListUrl?clear_cache=1"
            // The flag is reset before the connectivity check, so an offline attempt does not
            // request cache clearing again on the next emission.
            userDataService.clearGoodsListCache = false
            if (!WebUtils.isNetworkConnected(requireContext())) {
                WebUtils.showMessageDialog(
                    requireContext(),
                    errorMessageSetting.getNetworkErrorMessage(),
                    null
                )
                binding.webView.stopLoading()
                return
            }
            binding.webView.loadUrl(goodsListUrl)
            tracker.trackScreen(ScreenName.Goods, this::class.java.simpleName)
        }
        binding.webView.loadUrl(targetUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_goods_list, container, false)
        binding.also {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
        }

        // The page reaches BookmarkJsBridge under the global name "android".
        binding.webView.addJavascriptInterface(BookmarkJsBridge(this), "android")

        val webView = binding.webView.apply {
            settings.apply {
                domStorageEnabled = true
                javaScriptEnabled = true
                // The WebView's default user agent gets "/ecmember" appended.
                userAgentString = "$userAgentString/ecmember"
            }
        }
        setupWebView(webView)
        return binding.root
    }

    override fun onPause() {
        super.onPause()

        // compositeDisposable is lateinit, but onResume always runs before onPause, so
        // observeCustomerModel has created it by now.
        viewModel.clearDisposables()
    }

    override fun onResume() {
        super.onResume()
        observeViewModel()
        tracker.trackScreen(ScreenName.Goods, this::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // setTitle and reloadBookmarks only start work in the models; the bookmark response is
        // delivered later through titles.
        viewModel.setTitle(activityTitleSetting.goodsList)
        viewModel.reloadBookmarks()
    }

    // WebViewのセットアップ
    private fun setupWebView(webView: WebView) {
        // Shared by the callbacks below: onReceivedError sets it, and onPageFinished shows one
        // network dialog per failed load and resets it.
        var errorFlag = false
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (errorFlag) {
                    WebUtils.showMessageDialog(
                        requireContext(),
                        errorMessageSetting.getNetworkErrorMessage(),
                        null
                    )
                    webView.stopLoading()
                    errorFlag = false
                }

                // Runs after every load, including error pages; if titles has no value yet, the
                // string 'null' is inserted into the script.
                view?.evaluateJavascript("osalib.goodsList.PushBookmark('${viewModel.titles.value}');", null)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (error == null) {
                    return
                }
                if (request == null) {
                    return
                }
                val isMainframeError =
                    if (request.isForMainFrame) {
                        true
                    } else {
                        // サブリソースの場合は商品一覧URLに含まれるURL以外のエラーは無視する
                        goodsListUrl.contains(request.url.toString())
                    }
                if (isMainframeError) {
                    val errorCode = error.errorCode
                    // WebResourceError codes are the negative WebViewClient ERROR_ constants, and
                    // no dialog is prepared while the activity is finishing.
                    if (errorCode < 0 && activity?.isFinishing == false) {
                        errorFlag = true
                    }
                }
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // A 503 on the main frame replaces the page with a blank one; errorFlag is not
                // set, so no dialog follows.
                if (request.isForMainFrame && errorResponse.statusCode == HttpStatusCode.SERVICE_UNAVAILABLE.statusCode) {
                    view.loadUrl("about:blank")
                }
            }

            // The legacy string overload; it does the same as the request overload below.
            // Returning true always keeps the WebView itself from navigating.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // WebViewUrlChecker gets the first chance to consume the URL; disallowed URLs are
                // silently dropped.
                if (WebViewUrlChecker.handleUrl(webView, url)) {
                    return true
                }
                when (WebUtils.isAllowedUrl(url, requireContext())) {

                    true -> {
                        // 正規URLは条件を載せて別Activityで起動
                        val targetUri: Uri =
                            UriQueryBuilder.buildUri(url, NavigationType.GOODS, requireContext())
                        val intent = Intent(requireActivity(), EcWebviewActivity::class.java)
                        // The built address travels to EcWebviewActivity in the "url" extra.
                        intent.putExtra("url", targetUri.toString())
                        startActivity(intent)
                    }
                    false -> {}
                }

                return true
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request yields the text "null", which then passes through the same
                // checks.
                val url = request?.getUrl().toString()
                if (WebViewUrlChecker.handleUrl(webView, url)) {
                    return true
                }
                when (WebUtils.isAllowedUrl(url, requireContext())) {

                    true -> {
                        // 正規URLは条件を載せて別Activityで起動
                        val targetUri: Uri =
                            UriQueryBuilder.buildUri(url, NavigationType.GOODS, requireContext())
                        val intent = Intent(requireActivity(), EcWebviewActivity::class.java)
                        intent.putExtra("url", targetUri.toString())
                        startActivity(intent)
                    }
                    false -> {}
                }

                return true
            }
        }
    }

    /**
     * WebView invokes these methods from its own background thread, not the main thread, and they
     * reach the fragment's private members directly.
     */
    private class BookmarkJsBridge constructor(private val fragment: GoodsListFragment) {
        @JavascriptInterface
        fun addBookmark(goodsCd: String) {
            fragment.viewModel.addBookmark(goodsCd)
            // Only additions are tracked; deletions send no tracking event.
            fragment.tracker.trackEvent(TrackingEvent.BOOKMARK, goodsCd)
        }

        @JavascriptInterface
        fun deleteBookmark(goodsCd: String) {
            fragment.viewModel.deleteBookmark(goodsCd)
        }
    }
}
