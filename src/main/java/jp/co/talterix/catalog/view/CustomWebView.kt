package jp.co.talterix.catalog.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import app.binding.CustomWebViewBinding
import app.core.util.WebUtils

import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.dao.HttpStatusCode
import app.api.ApiRequestCatalog

import org.kodein.di.generic.instance

class CustomWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    private val errorMessageSetting by MyApplication.kodein.instance<ApiRequestCatalog>()
    private lateinit var binding: CustomWebViewBinding

    @SuppressLint("SetJavaScriptEnabled")
    fun loadPage(
        activity: Activity?,
        moveToNextPage: (String) -> Boolean,
        onPageFinished: ((WebView?) -> Unit)? = null,
        onError: (() -> Unit)? = null
    ) {
        // The layout is inflated and attached to this view each time loadPage is called.
        binding = CustomWebViewBinding.inflate(LayoutInflater.from(context), this, true)
        val pageLoadClient =
            PageLoadClient(moveToNextPage, onError, activity, this, onPageFinished)
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.userAgentString += "/ecmember"
        webViewClient = pageLoadClient
    }

    /**
     * webLoadingErrorMessage is the owning CustomWebView. It supplies the error text and is
     * stopped on failure.
     */
    private class PageLoadClient(
        private val moveToNextPage: (String) -> Boolean,
        private val onError: (() -> Unit)?,
        private val activity: Activity?,
        private val webLoadingErrorMessage: CustomWebView,
        private val onPageFinished: ((WebView?) -> Unit)?
    ) : WebViewClient() {
        var failed = false
        /**
         * A failed page finish shows the error dialog and stops loading instead of calling
         * onPageFinished, then clears failed for the next load.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (failed) {
                WebUtils.showMessageDialog(
                    activity,
                    webLoadingErrorMessage.errorMessageSetting.webViewLoadError,
                    null
                )
                webLoadingErrorMessage.stopLoading()
                failed = false
            } else {
                view?.let {
                    onPageFinished?.invoke(it)
                }
            }


        }

        // onReceivedError is called when WebView fails to load some resources, including for example css files, images, etc...
        // To distinguish it from the page loading error, we need to check url of the failed request is the same as that of the main resource or not.
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            e: WebResourceError?
        ) {
            if (e == null) {
                return
            }
            if (request == null) {
                return
            }
            val isTargetUrl =
                request.isForMainFrame ||
                        request.url.toString().startsWith("https://www.store.example/app/template/v1/")

            if (isTargetUrl) {
                if (activity != null) {
                    // failed is set only for negative codes, which are WebViewClient's
                    // network-level ERROR_ constants, and only while the activity is not
                    // finishing. onError runs for every error of the page itself.
                    if (e.errorCode < 0 && !activity.isFinishing) failed = true
                }
                onError?.invoke()
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            response: WebResourceResponse?
        ) {
            if (response != null) {
                // Only 503 responses reach onError; other HTTP errors are ignored.
                if (response.statusCode == HttpStatusCode.SERVICE_UNAVAILABLE.statusCode) {
                    onError?.invoke()
                }

            }

        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
            moveToNextPage(url)

        /**
         * A null request or URL returns false, so the WebView loads it itself. A true result from
         * moveToNextPage stops the WebView from loading the URL.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            return request?.url?.toString()?.let { moveToNextPage(it) } ?: false
        }
    }
}
