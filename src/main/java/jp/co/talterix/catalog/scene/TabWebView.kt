/*
 * Configures a WebView subclass for tab pages: loadPage enables JavaScript and DOM storage,
 * appends an app marker to the user agent, and installs a client that hands every link navigation
 * to the caller's moveToNextPage. Load errors on the main frame or on the fixed site prefix set a
 * flag while loading, and when the page finishes that flag chooses between onPageError plus a
 * network error dialog and the onPageFinished callback. loadPage itself loads no URL, so the
 * caller must call it before loading a page for these hooks to apply.
 */
package jp.co.talterix.catalog.scene

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import jp.co.talterix.catalog.MyApplication
import app.api.ApiRequestCatalog
import org.kodein.di.generic.instance
import app.core.util.WebUtils

class TabWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {

    /**
     * Resolved lazily from the application-wide container on first access, which happens only when
     * a failed load is reported.
     */
    private val errorMessageSetting: ApiRequestCatalog by MyApplication.kodein.instance()

    @SuppressLint("SetJavaScriptEnabled")
    fun loadPage(activity: Activity?, moveToNextPage: (name: String) -> Boolean, onPageFinished: (webView: WebView) -> Unit, onPageError: (webView: WebView) -> Unit) {
        // Set in onReceivedError and read in onPageFinished, so a failed load reports through
        // onPageError and a dialog instead of the onPageFinished callback; cleared once reported.
        var failed = false
        settings.also {
            it.javaScriptEnabled = true                                         // Java Script を許可する
            it.domStorageEnabled = true                                         // web storage を許可する
            // Appends to the current agent string, so each further call to loadPage adds the
            // suffix again.
            it.userAgentString = "${it.userAgentString}" + "/ecmember"          // user agent を付与
        }
        webViewClient = object : WebViewClient() {

            /**
             * ページ読み込み完了時の処理
             */
            override fun onPageFinished(view: WebView?, url: String?) {

                // ロードの完了を許可
                super.onPageFinished(view, url)

                // 失敗時
                if (failed) {

                    // エラーを通知
                    if (view != null) onPageError(view)

                    // ネットワークエラーダイアログを表示
                    WebUtils.showMessageDialog(
                            activity,
                            errorMessageSetting.getNetworkErrorMessage(),
                            null)

                    // 読み込み中断
                    stopLoading()
                    failed = false
                }
                // 成功時、コールバックを呼ぶ
                else {
                    // 読み込み完了通知
                    if (view != null) onPageFinished(view)
                }
            }

            /**
             * エラー発生時の処理
             */
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
                // エラーまたはリクエストがnull、もしくはメインフレームでも自サイトへのリクエストでもなければ何もしない
                if (e == null || request == null || (!request.isForMainFrame && !request.url.toString().startsWith("https://www.shop.example"))) return
                // エラーステータスが異常かつ、アクティビティが終了していない場合
                if (activity != null && e.errorCode < 0 && !activity.isFinishing) {
                    // Negative codes are the WebViewClient ERROR_ constants, so HTTP error
                    // statuses, which arrive through a different callback, never set the flag
                    // here.
                    failed = true
                }
            }

            /**
             * URLがクリックされた場合の処理
             */
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true keeps the WebView from loading the URL, so moveToNextPage decides
                // whether the navigation stays in this view.
                return moveToNextPage(url)
            }

            /**
             * URLがクリックされた場合の処理
             */
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                val url = request?.url?.toString()
                if (url != null) return moveToNextPage(url)
                // With no URL to decide on, the WebView is left to load the request itself.
                return false
            }
        }
    }
}
