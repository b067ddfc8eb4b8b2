/*
 * Wraps a WebView so that a host screen can run JavaScript pages, pass navigation choices to its
 * own callback and hear when a page finishes or fails. setUp turns on JavaScript and DOM storage,
 * adds a suffix to the user agent and installs one WebViewClient. That client shares the
 * pageLoadFailed flag: onReceivedError sets it, and the next onPageFinished reads and clears it.
 * Network failures of the main page or of template resources reach the host as an error callback
 * plus a dialog, while a main-page 503 swaps in a blank page.
 */
package jp.co.talterix.catalog.scene.osawebview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.api.ApiRequestCatalog
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.dao.HttpStatusCode
import app.core.util.WebUtils
import org.kodein.di.generic.instance

class WelraVanView : WebView {

    /**
     * Injected lazily from the application's Kodein container; only used for the network error
     * message text in the dialog.
     */
    private val errorMessageSetting: ApiRequestCatalog by MyApplication.kodein.instance()

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    @SuppressLint("SetJavaScriptEnabled")
    fun setUp(
        activity: Activity?,
        moveToNextPage: (url: String) -> Boolean,
        onPageFinished: (view: WebView) -> Unit,
        onPageError: (view: WebView) -> Unit
    ) {
        // Set by onReceivedError and read in onPageFinished, which clears it once the error is shown.
        var pageLoadFailed = false
        val webSettings: WebSettings = this.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true

        // ユーザーエージェントに登録
        webSettings.userAgentString = webSettings.userAgentString + "/ecmember"

        this.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // A failed load still ends in onPageFinished, so the failure is reported here
                // rather than in onReceivedError, and onPageFinished is skipped for that page.
                if (pageLoadFailed) {
                    if (view != null) {
                        onPageError(view)
                    }
                    WebUtils.showMessageDialog(
                        activity, errorMessageSetting.getNetworkErrorMessage(), null
                    )
                    this@WelraVanView.stopLoading()
                    // Clearing the flag lets the next load report success through onPageFinished
                    // again.
                    pageLoadFailed = false
                } else if (view != null) {
                    onPageFinished(view)
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Without both the request and the error there is nothing to classify, so the
                // failure is ignored.
                if (error == null || request == null) return

                // メイン画面のエラーか、テンプレートのエラーのときだけエラー画面を表示する
                val mainPageError = request.isForMainFrame ||
                    request.url.toString().startsWith("https://www.catalog-shop.example/app/template/v1/")
                // 負のエラーコード（WebViewClient.ERROR_*）のみ対象
                if (mainPageError && activity != null && error.errorCode < 0 && !activity.isFinishing) {
                    pageLoadFailed = true
                }
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // A 503 of the main page replaces the content with a blank page. This does not set
                // pageLoadFailed, so no error dialog is shown.
                if (request.isForMainFrame && errorResponse.statusCode == HttpStatusCode.SERVICE_UNAVAILABLE.statusCode) {
                    // Loading about:blank starts a fresh load whose onPageFinished sees the flag
                    // false, so the host gets its normal finished callback for the blank page.
                    view.loadUrl("about:blank")
                }
            }

            // Older String-based overload; both overloads route to moveToNextPage, where true
            // means the host handled the URL and the WebView does not load it.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return moveToNextPage(url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // When there is no URL to check, false lets the WebView load the request itself.
                val url = request?.url?.toString() ?: return false
                return moveToNextPage(url)
            }
        }
    }
}
