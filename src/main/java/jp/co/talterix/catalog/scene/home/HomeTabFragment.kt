/*
 * Shows one home tab made of a WebView page and a paged banner list, both backed by
 * HomeTabViewModel. The arguments set in newInstance carry the tab info and the start url.
 * onCreateView passes the tab info to the view model and sets up the WebView with JavaScript, a
 * script bridge and HomeWebViewClient. onViewCreated loads the start url and builds the list once.
 * The client and the fragment share the isPageLoaded flag, which decides whether an allowed link
 * loads in place or opens a new activity. The binding survives view teardown, so a returning tab
 * gets back the same root and WebView.
 */
package jp.co.talterix.catalog.scene.home

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import app.catalog.list.ContentAdapter

import app.tracking.TrackingHelper

import app.api.ApiRequestCatalog

import app.catalog.base.BaseFragment

import app.binding.HomeTabBinding

import app.core.extension.ViewUtils
import app.core.util.WebViewUrlChecker

import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.scene.EcWebviewActivity
import jp.co.talterix.catalog.scene.WebViewActivity

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

import app.tracker.Tracker
import app.tracker.TrackingEvent

import app.core.util.NavigationType
import app.core.util.UriQueryBuilder
import app.core.util.WebUtils

class HomeTabFragment : BaseFragment(), KodeinAware {

    companion object Factory {
        /**
         * The keys "tabKey", "isDefault", "type", "name" and "url" are read from these arguments
         * in onCreateView and onViewCreated.
         */
        fun newInstance(args: Bundle): HomeTabFragment {
            val fragment = HomeTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Kept after onDestroyView so a later onCreateView can return the same root, with the
     * WebView's page still loaded.
     */
    private lateinit var binding: HomeTabBinding
    override val kodein: Kodein by closestKodein()
    private val tracker: Tracker by instance()
    private val viewModel: HomeTabViewModel by viewModels()
    /**
     * Set once the recycler view is built; together with an initialized binding it makes
     * onCreateView reuse the old view.
     */
    private var isViewInitialized = false
    /**
     * Set by HomeWebViewClient.onPageFinished and not reset in this class. After the first page
     * finishes, the String overload of shouldOverrideUrlLoading opens allowed links in
     * EcWebviewActivity instead of loading them in place.
     */
    private var isPageLoaded = false
    /**
     * Holds the page's file chooser callback from onShowFileChooser until the GetContent result
     * answers it, then it is cleared.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private lateinit var activityResult: ActivityResultLauncher<String>

    /**
     * Opens a banner link in WebViewActivity, passing the link as the "url" extra and true as the
     * "adobe" extra.
     */
    private fun openWebView(url: String) {
        val intent = Intent(
            activity,
            WebViewActivity::class.java
        )
        intent.putExtra("url", url)
        intent.putExtra("adobe", true)
        startActivity(intent)
    }

    private fun setupWebView(webView: WebView) {
        // The lambda handed to the client reads this delegate only when onReceivedError needs the
        // network error message.
        val errorMessageSetting: ApiRequestCatalog by MyApplication.kodein.instance()

        webView.webViewClient = HomeWebViewClient(webView, this) { errorMessageSetting }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                callback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The callback is stored so the launcher registered in onCreate can answer it;
                // returning true tells the WebView the chooser is handled here.
                this@HomeTabFragment.filePathCallback = callback
                activityResult.launch("image/*")
                return true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity result launchers must be registered before the fragment is started, which is
        // why this runs in onCreate rather than in setupWebView.
        activityResult = registerForActivityResult(
            ActivityResultContracts.GetContent()
        ) { uri: Uri? ->
            // A cancelled pick is answered with null, so the page's file input opens the picker again.
            filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
            filePathCallback = null
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Reuse the view built earlier when coming back to this tab
        if (isViewInitialized) {
            // The old root is removed from the container first because a view can have only one
            // parent. The lifecycle owner is set again because each new view gets a new
            // viewLifecycleOwner.
            if (this::binding.isInitialized) {
                container?.removeView(binding.root)
                binding.lifecycleOwner = viewLifecycleOwner
                return binding.root
            }
        }
        val binding: HomeTabBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_home_tab,
            container,
            false
        )
        this.binding = binding
        binding.lifecycleOwner = viewLifecycleOwner

        val tabKey = arguments?.getString("tabKey")
        // This is null only when the fragment has no arguments at all.
        val isDefault = arguments?.getBoolean("isDefault", false)
        val type = arguments?.getString("type")
        viewModel.setTabInfo(tabKey, isDefault, type, arguments?.getString("name"))

        binding.viewModel = viewModel

        val webView = binding.webView
        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        val defaultUA = settings.userAgentString
        settings.userAgentString = defaultUA + "/ecmember"
        setupWebView(webView)

        // Page scripts can call these methods as window.android.addBookmark(goods) and
        // window.android.transitMember(). Methods marked @JavascriptInterface run on a WebView
        // background thread, not on the main thread.
        val bookmarkInterface = object {
            @JavascriptInterface
            fun addBookmark(goods: String) {
                // Saves the bookmark, opens the bookmark list, then logs a BOOKMARK event for the
                // same goods string.
                viewModel.addBookmark(goods)
                viewModel.openBookmarkList(requireActivity())
                tracker.trackEvent(TrackingEvent.BOOKMARK, goods)
            }

            @JavascriptInterface
            fun transitMember() {
                viewModel.openMember(requireActivity())
            }
        }

        webView.addJavascriptInterface(bookmarkInterface, "android")

        binding.tabRefreshLayout.setOnRefreshListener {
            viewModel.refreshContent()
        }

        binding.webRefreshLayout.setOnRefreshListener {
            // For tabs where isSpecialType is false, pulling on the web area does nothing here.
            if (!viewModel.isSpecialType) return@setOnRefreshListener
            viewModel.refreshContent()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, even though the binding and isViewInitialized are kept for
        // reuse.
        viewModel.disposeAll()
    }

    override fun onPause() {
        super.onPause()
        // Called each time the tab leaves the foreground; onResume below then reloads content only
        // if the view model finds it needed.
        viewModel.clearStates()
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadContentIfNeeded()
        viewModel.trackScreen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A reused view already has a url, so its current page stays. A first load uses the "url"
        // argument, or about:blank when it is missing.
        val url = binding.webView.url
        if (url.isNullOrEmpty()) {
            binding.webView.loadUrl(arguments?.getString("url") ?: "about:blank")
        }

        // RecyclerView関連
        if (!isViewInitialized) {
            // Runs only once per fragment instance, because the adapter and scroll listener stay
            // attached to the reused recycler view.
            setupRecyclerView()
            isViewInitialized = true
        }

        observeViewModel()
    }

    /**
     * Declared inner so it can reach the fragment's viewModel and isPageLoaded.
     */
    private inner class HomeWebViewClient(
        private val webView: WebView,
        private val fragment: BaseFragment,
        private val errorMessageSetting: () -> ApiRequestCatalog
    ) : WebViewClient() {

        private var isLoading = true

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            isLoading = false
            // Setting this flag changes how the String overload below handles every later allowed
            // link.
            isPageLoaded = true
            viewModel.hideLoading()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            isLoading = true
            viewModel.markLoading()
        }

        override fun onReceivedError(
            view: WebView?, webResourceRequest: WebResourceRequest?, webResourceError: WebResourceError?
        ) {
            super.onReceivedError(view, webResourceRequest, webResourceError)
            // Nothing happens once the fragment is detached or when no request is given. Only
            // main-frame failures show the dialog and replace the page with the bundled
            // error.html, so a failed image or script leaves the page as it is.
            if (fragment.activity == null) return
            if (webResourceRequest == null) return
            if (webResourceRequest.isForMainFrame && !fragment.requireActivity().isFinishing) {
                WebUtils.showMessageDialog(
                    fragment.context,
                    errorMessageSetting().getNetworkErrorMessage(),
                    null
                )
                webView.stopLoading()
                webView.loadUrl("file:///android_asset/error.html")
            }
        }

        /**
         * Always returns true, so the WebView never navigates on its own. WebViewUrlChecker
         * handles the url first if it can. Otherwise an allowed url opens EcWebviewActivity with
         * HOME query parameters and the "adobe" extra once a page has finished, or loads in place
         * before that. Any url that is not allowed goes nowhere.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView, url: String
        ): Boolean {
            if (WebViewUrlChecker.handleUrl(webView, url)) {
                return true
            }
            val isAllowed = WebUtils.isAllowedUrl(url, fragment.requireContext())
            if (isAllowed && isPageLoaded) {
                val uriBuild = UriQueryBuilder.buildUri(url, NavigationType.HOME, fragment.requireContext())
                val intent = Intent(
                    fragment.requireActivity(),
                    EcWebviewActivity::class.java
                )
                intent.putExtra("url", uriBuild.toString())
                intent.putExtra("adobe", true)
                fragment.startActivity(intent)
            } else if (isAllowed && !isPageLoaded) {
                webView.loadUrl(url)
            }
            return true
        }

        /**
         * Decides by redirect status rather than isPageLoaded. For example, a tap on an allowed
         * link has isRedirect false, so EcWebviewActivity opens, without the "adobe" extra. An
         * allowed redirect loads in place, and anything else goes nowhere.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?, webResourceRequest: WebResourceRequest?
        ): Boolean {
            // A null request turns this into the string "null", which then goes through the same
            // checks.
            val requestUrl = webResourceRequest?.url.toString()
            if (WebViewUrlChecker.handleUrl(webView, requestUrl)) {
                return true
            }
            val isRedirect = webResourceRequest?.isRedirect!!
            val isAllowed = WebUtils.isAllowedUrl(requestUrl, fragment.requireContext())
            if (isAllowed && !isRedirect) {
                val uriBuild = UriQueryBuilder.buildUri(requestUrl, NavigationType.HOME, fragment.requireContext())
                val intent = Intent(
                    fragment.requireActivity(),
                    EcWebviewActivity::class.java
                )
                intent.putExtra("url", uriBuild.toString())
                fragment.startActivity(intent)
            } else if (isRedirect && isAllowed) {
                webView.loadUrl(requestUrl)
            }

            return true
        }
    }

    private fun observeViewModel() {
        viewModel.subscribeToModels()

        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed. The hasObservers checks let each new view add them again without doubling
        // them.
        if (!viewModel.errorMessage.hasObservers()) {
            viewModel.errorMessage.observe(viewLifecycleOwner, {
                if (it == null) return@observe
                WebUtils.showMessageDialog(context, it, null)
            })
        }

        if (!viewModel.loadingState.hasObservers()) {
            viewModel.loadingState.observe(
                viewLifecycleOwner, {
                    // Any value other than true, including null, stops both refresh spinners.
                    if (it == true) return@observe
                    binding.tabRefreshLayout.isRefreshing = false
                    binding.webRefreshLayout.isRefreshing = false
                }
            )
        }

        if (!viewModel.bookmarkCompleted.hasObservers()) {
            viewModel.bookmarkCompleted.observe(
                viewLifecycleOwner, { bool ->
                    if (bool == true) {
                        // A true value reloads the page; false or null leaves it unchanged.
                        binding.webView.reload()
                    }
                }
            )
        }

        if (!viewModel.bookmarkError.hasObservers()) {
            viewModel.bookmarkError.observe(
                viewLifecycleOwner, {
                    if (it == null) return@observe
                    // The click listener is empty, so the button only closes the dialog.
                    WebUtils.showMessageDialog(
                        requireActivity(), it.error.message,
                        DialogInterface.OnClickListener { dialog, which -> })
                }
            )
        }
    }

    private fun setupRecyclerView() {
        // managerだけ外にもっとく
        val manager = LinearLayoutManager(context)
        val adapter = ContentAdapter()
        // Repeat taps are blocked on both the tapped view and the whole list. The tap is tracked
        // whether or not the link opens; it opens only if isAllowedUrl accepts it and it is
        // non-empty.
        adapter.clickListener = { view, bannerId, url ->
            ViewUtils.preventMultipleTaps(view)

            ViewUtils.preventMultipleTaps(binding.recyclerView)

            val hashMap: HashMap<String, String> = HashMap()
            hashMap["channel"] = "ホーム"
            hashMap["events"] = "event44"
            // "list2" is sent only when the banner id is non-empty.
            if (bannerId != null && bannerId.isNotEmpty()) hashMap["list2"] = bannerId
            TrackingHelper.trackAction("ホーム|バナータップ", hashMap)

            if (WebUtils.isAllowedUrl(url, requireContext())) {
                if (url.isNotEmpty()) openWebView(url)
            }
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.addOnScrollListener(object :
            EndlessRecyclerScrollListener(manager) {
            // The page number is not used; the next page is requested only while contentComplete
            // is false.
            override fun onLoadMore(page: Int) {
                if (!viewModel.contentComplete) {
                    viewModel.loadNextPage()
                }
            }
        })
    }
}
