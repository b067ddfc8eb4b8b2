/*
 * Shows one URL from the launching intent on a portrait WebView screen with a footer of back,
 * forward, reload and share buttons. onCreate wires the buttons and installs a client. That client
 * recolors back and forward after each page finish, shows a network error dialog on main-frame
 * failures, and filters navigation first through WebViewUrlChecker and then through an allow-list.
 * The hardware back key and the toolbar home button step back through WebView history before
 * leaving. onResume reports the screen to the tracker and to the analytics helper each time the
 * activity comes to the foreground.
 */
package jp.co.talterix.catalog.scene

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.binding.WebViewBindingBase
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import app.api.ApiRequestCatalog
import app.tracker.ScreenName
import app.tracker.Tracker
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import app.core.util.AnalyticsTracker
import app.core.util.WebUtils
import app.core.util.WebViewUrlChecker

class WebViewActivity : AppCompatActivity(), KodeinAware {
    // アクティビティで使用するwebView
    private lateinit var webView: WebView
    private lateinit var binding: WebViewBindingBase
    /**
     * Container scoped to this activity's context; the tracker below is resolved from it lazily on
     * first use.
     */
    override val kodein by closestKodein()

    private val tracker: Tracker by instance()

    companion object

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        //トップバーの設定
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        setSupportActionBar(binding.toolbar)
        //画面をportlate画面に
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // A delegated local, so the lookup runs only when the error handler first reads it.
        val errorMessageSetting: ApiRequestCatalog by MyApplication.kodein.instance()

        //webViewを取得
        this.webView = this.findViewById(R.id.webView)

        // Intentから読み込むURL / アドビの可否情報を取得
        val url = this.intent.getStringExtra("url") ?: "about:blank"
        // Selects the WebViewUrlChecker loading path instead of a plain loadUrl.
        val adobe: Boolean = this.intent.getBooleanExtra("adobe", false)

        // ビューを取得
        val backButton = this.findViewById<ImageButton>(R.id.wvBack)
        val prevButton = this.findViewById<ImageButton>(R.id.wvPrev)
        val refreshButton = this.findViewById<ImageButton>(R.id.wvRefresh)
        val otherButton = this.findViewById<ImageButton>(R.id.wvOther)

        //エラー発生後かをチェックするフラグ
        var failed = false

        // フッターの動作設定
        // バック
        backButton.setOnClickListener {
            // Both history buttons check first, so a tap with nowhere to go does nothing.
            if (webView.canGoBack()) webView.goBack()
        }

        // 画面正進
        prevButton.setOnClickListener {
            if (webView.canGoForward()) webView.goForward()
        }

        // リロード
        refreshButton.setOnClickListener {
            this.webView.reload()
        }

        // URLを他アプリへ共有
        otherButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // Shares the URL from the intent, not the page shown after any later navigation.
            intent.putExtra(Intent.EXTRA_TEXT, url)
            this.startActivity(Intent.createChooser(intent, "Share to"))
        }

        //webViewの設定
        webView.apply {

            // ロード完了通知
            webViewClient = object : WebViewClient() {
                // Runs after each page load, so the tints follow history. For example, after one
                // link tap back becomes footerSelect while forward stays footerUnselect.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    //リセット
                    val disColor = ContextCompat.getColor(applicationContext, R.color.footerUnselect)
                    val color = ContextCompat.getColor(applicationContext, R.color.footerSelect)

                    //backが可能ならtint更新
                    if (webView.canGoBack()) backButton.setColorFilter(color)
                    else backButton.setColorFilter(disColor)

                    //prevが可能ならtint更新
                    if (webView.canGoForward()) prevButton.setColorFilter(color)
                    else prevButton.setColorFilter(disColor)
                }

                // ネットワークエラー発生時
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)

                    if (error == null) return
                    // エラーステータスが異常かつ、アクティビティが終了していない場合
                    if (error.errorCode < 0 && request?.isForMainFrame == true && !isFinishing) {

                        // ネットワークエラーメッセージを表示
                        WebUtils.showMessageDialog(
                            this@WebViewActivity,
                            errorMessageSetting.getNetworkErrorMessage(),
                            null)

                        // ロードを中断
                        webView.stopLoading()

                        // エラー発生フラグを更新
                        failed = true
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // URLロードのインターセプトを行うかチェック
                    if (WebViewUrlChecker.handleUrl(webView, url)) return true

                    // 許可ドメインへの遷移のみWebView内で許可する
                    return !WebUtils.isAllowedUrl(url, applicationContext)
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // URLを取得
                    val url = request?.url.toString()
                    // URLロードのインターセプトを行うかチェック
                    if (WebViewUrlChecker.handleUrl(webView, url)) return true

                    // 許可ドメインへの遷移のみWebView内で許可する
                    return !WebUtils.isAllowedUrl(url, applicationContext)
                }
            }

            // JAVA SCRIPT許可
            settings.javaScriptEnabled = true

            // ストレージ利用許可
            settings.domStorageEnabled = true

            // user agent にアプリ用の識別子を付与
            settings.userAgentString = "${settings.userAgentString}/ecmember"

            // URLの読み込みを行う
            if (adobe) WebViewUrlChecker.loadAdobeUrl(webView, url)
            else this.loadUrl(url)
        }
    }

    // システムのバックボタンが押されたときの処理(backボタンはwebViewで戻るように)
    override fun onKeyDown(keyCode: Int, keyevent: KeyEvent?): Boolean {
        // When history exists, the back key steps back and returns false; otherwise the next check
        // finishes the activity and returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // Backキーの押下処理
            // Webviewに戻るページがある場合
            if (webView.canGoBack()) {
                webView.goBack()
                return false
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
            finish()
            return true
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, keyevent)
    }

    /**
     * 戻るボタン設定
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Action Bar Actionが押された時に呼ばれる
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button behaves like the system back action.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on each resume; a null or unmatched URL records no screen name but is still
        // passed to trackUrl.
        val url = this.intent.getStringExtra("url")
        when (url) {
            "https://www.shop.example/guide/begin" -> tracker.trackScreen(ScreenName.Regulation, WebViewActivity::class.java.simpleName)
            "https://faq.shop.example/" -> tracker.trackScreen(ScreenName.Faq, WebViewActivity::class.java.simpleName)
        }

        AnalyticsTracker.trackUrl(url)
    }
}
