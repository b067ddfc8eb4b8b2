/*
 * Shows a store page in a WebView with footer buttons for back, forward, reload and share, and
 * links that page to StockAlertViewModel in both directions. onCreate reads the intent extras,
 * wires the footer, and installs a WebViewClient, a WebChromeClient and a JavaScript bridge named
 * "android". It then loads the URL and starts observing the view model. The WebViewClient records
 * in bridgeAllowed whether each page passes WebUtils.isAllowedUrl, and every bridge method checks
 * that flag first. LiveData values from the view model are written into the page's osalib lists
 * through evaluateJavascript.
 */
package jp.co.talterix.catalog.scene

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.ContextMenu
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.binding.WebActivityBinding
import app.tracker.ScreenName
import app.tracker.Tracker
import app.tracker.TrackingEvent
import app.api.ApiRequestCatalog
import com.google.gson.Gson
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.data.BookmarkErrorData
import jp.co.talterix.catalog.model.data.WebViewErrorData
import app.core.util.AnalyticsTracker
import app.core.util.WebUtils
import app.core.util.WebViewUrlChecker
import app.catalog.ui.StockAlertViewModel
import app.catalog.ui.onPermissionResult
import app.catalog.ui.openUrlWithStoragePermission
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import java.net.URL
import app.catalog.base.BaseActivity

class EcWebviewActivity : BaseActivity(),
    KodeinAware {

    /**
     * Intent extra keys: EXTRA_URL is the page to load, share and track. EXTRA_STORE_NAME becomes
     * the toolbar title. When EXTRA_OPEN_ADOBE is true, loading goes through
     * WebViewUrlChecker.loadAdobeUrl.
     */
    companion object {
        const val EXTRA_URL: String = "url"
        const val EXTRA_STORE_NAME: String = "storeName"
        const val EXTRA_OPEN_ADOBE: String = "adobe"
    }

    /**
     * The Kodein container is looked up from the nearest context, and tracker is resolved lazily
     * from it on first use.
     */
    override val kodein by closestKodein()

    private val tracker: Tracker by instance()

    private val viewModel by viewModels<StockAlertViewModel>()

    /**
     * Holds the page's pending file-chooser callback from onShowFileChooser until the GetContent
     * result arrives. It is null while no chooser is open.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    // Whether the page the view shows is one the bridge serves: set at each page start, read on
    // the bridge's thread.
    @Volatile private var bridgeAllowed = false


    /**
     * Both are assigned in onCreate, so the click handlers, onKeyDown and downloadImageFromMenu
     * can only run after onCreate has run.
     */
    private lateinit var webView: WebView
    private lateinit var binding: WebActivityBinding


    /**
     * Each LiveData gets at most one observer here. The hasObservers guard keeps a repeated call
     * from adding a second observer, which would push every value into the page twice.
     */
    private fun observeJsData(webView: WebView) {
        if (!viewModel.backorderMessage.hasObservers()) {
            viewModel.backorderMessage.observe(this, Observer {
                pushBackorderJs(webView, this, it)
            })
        }

        if (!viewModel.limitedStockMessage.hasObservers()) {
            viewModel.limitedStockMessage.observe(this, Observer {
                pushLimitedStockJs(webView, this, it)
            })
        }

        if (!viewModel.priceCutMessage.hasObservers()) {
            viewModel.priceCutMessage.observe(this, Observer {
                pushPriceCutJs(webView, this, it)
            })
        }

        if (!viewModel.externalCallback.hasObservers()) {
            viewModel.externalCallback.observe(this, Observer {
                sendErrorToJs(this, webView, it)
            })
        }
    }


    /**
     *  ViewModelの入荷通知データをWebView上のbackorderListへ追加して再描画するJS
     *
     *  @param [webView] : ページを表示するWebView
     *  @param [activity] : 呼び出し元のActivity
     *  @param [goods] : 通知された入荷通知データ
     */
    private fun pushBackorderJs(webView: WebView, activity: EcWebviewActivity,
                                goods: String?) {
        // This injects the LiveData's current value as raw text, not the goods parameter, so the
        // value must be a JavaScript array literal. push.apply spreads its elements, so a value
        // such as [a,b] appends two entries. Rendering is called only after the push, so the
        // redraw includes the new entries.
        webView.evaluateJavascript(
                "osalib.backorderList.backorderList.push.apply(osalib.backorderList.backorderList,${viewModel.backorderMessage.value});",
                null
        )

        // 入荷通知のリストを再Rendoringするメソッド
        webView.evaluateJavascript("osalib.backorderList.Rendering();", null)
    }


    /**
     * ViewModelの限定在庫データをWebView上のlimitedstockListへ追加して再描画するJS
     *
     * @param [webView] : ページを表示するWebView
     * @param [activity] : 呼び出し元のActivity
     * @param [store] : 通知された限定在庫データ
     */
    private fun pushLimitedStockJs(webView: WebView, activity: EcWebviewActivity,
                                   store: String? ) {
        // Same pattern as pushBackorderJs, applied to limitedstockList: the LiveData's current
        // value is appended as an array literal, then the list is redrawn.
        webView.evaluateJavascript(
                "osalib.limitedstockList.limitedstockList.push.apply(osalib.limitedstockList.limitedstockList,${viewModel.limitedStockMessage.value});",
                null
        )

        // 限定在庫のリストを再Rendoringするメソッド
        webView.evaluateJavascript("osalib.limitedstockList.Rendering();", null)
    }

    /**
     *  ViewModelの値下げデータをWebView上のpricecutListへ追加して再描画するJS
     *
     *  @param [webView] : ページを表示するWebView
     *  @param [activity] : 呼び出し元のActivity
     *  @param [goods] : 通知された値下げデータ
     */
    private fun pushPriceCutJs(webView: WebView, activity: EcWebviewActivity,
                                goods: String?) {
        // Same pattern for pricecutList: the current priceCutMessage text is spread into the list,
        // then Rendering redraws it.
        webView.evaluateJavascript(
                "osalib.pricecutList.pricecutList.push.apply(osalib.pricecutList.pricecutList,${viewModel.priceCutMessage.value});",
                null
        )

        // 値下げのリストを再Rendoringするメソッド
        webView.evaluateJavascript("osalib.pricecutList.Rendering();", null)
    }

    /**
     *  表示できない旨のエラーメッセージをJsへ渡す.
     */
    private fun sendErrorToJs(activity: EcWebviewActivity, webView: WebView,
                              error: Unit) {
        // The Unit payload only signals that an error happened. The message comes from a string
        // resource, the code and type are fixed, and Gson turns WebViewErrorData into a JSON
        // object literal for errorHandling.
        val errorMsg = getString(R.string.not_display)
        val data = WebViewErrorData(400, "WebViewError", errorMsg)
        webView.evaluateJavascript(
                "osalib.webview.errorHandling(${Gson().toJson(data)});",
                null)
    }

    /**
     * A null message shows nothing, and the dialog's click listener does nothing.
     */
    private fun showMessageDialog(activity: EcWebviewActivity, message: String?) {
        if (message == null) return

        WebUtils.showMessageDialog(activity, message, DialogInterface.OnClickListener { dialogInterface, i ->
            ignoreDialogClick(
                dialogInterface,
                i
            )
        })
    }

    private fun ignoreDialogClick(dialog: DialogInterface, id: Int) {}

    /**
     * A cancelled pick is answered with null, so the page's file input opens the picker again. The
     * callback is cleared after use, so a later result cannot answer an older chooser request.
     */
    private fun setPickedFileUri(uri: Uri?) {
        fileCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        fileCallback = null
    }

    /**
     * The canGoBack guard turns a press at the start of history into a no-op. goForwardOnClick
     * below does the same at the end.
     */
    private fun goBackOnClick(v: View) {
        if (webView.canGoBack()) webView.goBack()
    }

    private fun goForwardOnClick(v: View) {
        if (webView.canGoForward()) webView.goForward()
    }

    private fun reloadOnClick(v: View) {
        webView.reload()
    }

    /**
     * Shares the starting URL captured in onCreate, not the page the WebView currently shows.
     */
    private fun shareUrl(url: String, v: View) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        startActivity(Intent.createChooser(intent, "Share to"))
    }

    /**
     * Null data is ignored. Otherwise error.message is shown with a click listener that does
     * nothing.
     */
    private fun showBookmarkErrorDialog(activity: EcWebviewActivity, it: BookmarkErrorData?) {
        if (it == null) return

        WebUtils.showMessageDialog(activity, it.error.message, DialogInterface.OnClickListener { dialigInterface, i ->
            ignoreBookmarkDialogClick(dialigInterface, i)
        }
        )
    }

    private fun ignoreBookmarkDialogClick(dialog: DialogInterface, id: Int) {}

    /**
     * For an IMAGE_TYPE hit, extra holds the image URL. A failure from
     * openUrlWithStoragePermission becomes a toast, using the long-pressed view's context;
     * onCreateContextMenu only builds this item for a WebView. Returning false leaves the click
     * unconsumed.
     */
    private fun downloadImageFromMenu(hitTestResult: WebView.HitTestResult, activity: EcWebviewActivity,
                                      it: View, v: MenuItem): Boolean {
        hitTestResult.extra?.let { url ->
            try {
                activity.openUrlWithStoragePermission(url)
            } catch (e: Exception) {
                Toast.makeText(
                    (it as WebView).context,
                    R.string.dialog_download_image_error,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        return false
    }

    /**
     * Opens the system details screen for this app through a package: URI, where the user can
     * grant storage permission by hand.
     */
    private fun openAppSettings(activity: EcWebviewActivity, dialog: DialogInterface, id: Int) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.parse("package:" + activity.packageName)
        intent.data = uri
        activity.startActivity(intent)
    }

    private fun ignoreStorageDialogClick(dialog: DialogInterface, id: Int) {}

    /**
     * A missing store name leaves the toolbar title empty.
     */
    private fun setTitleFromName(storeName: String?) {
        binding.toolbar.title = storeName ?: ""
    }

    /**
     * Returning true stops the WebView from loading the URL. WebViewUrlChecker.handleUrl gets the
     * first chance, and if it handles the URL the load is cancelled. Otherwise URLs that fail
     * isAllowedUrl are blocked and allowed ones load in place.
     */
    private fun shouldOverrideUrl(url: String, context: Context): Boolean {
        if (WebViewUrlChecker.handleUrl(webView, url)) return true

        return !WebUtils.isAllowedUrl(url, context)
    }

    /**
     * The positive button opens the app settings screen. Cancel only closes the dialog.
     */
    fun showStoragePermissionDialog() {
        val activity = this
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_title_external_storage_permission)
            .setMessage(R.string.dialog_message_external_storage_permission)
            .setPositiveButton(R.string.btn_label_setting) { dialog, id ->
                openAppSettings(activity, dialog, id)
            }
            .setNegativeButton(android.R.string.cancel) { dialog, id ->
                ignoreStorageDialogClick(dialog, id)
            }
            .create()
            .show()
    }

    @JavascriptInterface
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ec_webview)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ec_webview)
        setSupportActionBar(binding.toolbar)

        // Locks the screen to portrait.
        requestedOrientation = SCREEN_ORIENTATION_PORTRAIT

        webView = findViewById(R.id.ecWebView)
        // Makes a long press on the WebView go through onCreateContextMenu.
        registerForContextMenu(webView)

        // Resolved lazily from the application container. It is read only when a main-frame error
        // occurs.
        val errorMessageSetting: ApiRequestCatalog by MyApplication.kodein.instance()
        // A missing URL extra loads about:blank. onPageStarted skips host parsing for that URL.
        val stockAlertUrl = intent.getStringExtra(EXTRA_URL) ?:"about:blank"

        val storeName = intent.getStringExtra(EXTRA_STORE_NAME)
        val checkUrl = intent.getBooleanExtra(EXTRA_OPEN_ADOBE, false)

        setTitleFromName(storeName)

        // 画像をWebViewからアップロードするアクティビティの準備
        val activity = this
        // The launcher is registered in onCreate, before the activity starts, as the Activity
        // Result API requires. Its result, null on cancel, goes to setPickedFileUri.
        val getContent= registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            setPickedFileUri(uri)
        }

        // footerの設定
        val goBackButton = findViewById<ImageButton>(R.id.ecBack)
        // R.id.ecPrev is wired to the forward action below.
        val goForwardButton = findViewById<ImageButton>(R.id.ecPrev)
        val reloadButton = findViewById<ImageButton>(R.id.ecRefresh)
        val shareButton = findViewById<ImageButton>(R.id.ecOther)

        // 戻るを設定
        goBackButton.setOnClickListener { v ->
            goBackOnClick(v)
        }

        // 進むを設定
        goForwardButton.setOnClickListener { v ->
            goForwardOnClick(v)
        }

        // リロードを設定
        reloadButton.setOnClickListener { v ->
            reloadOnClick(v)
        }

        // シェアボタンを設定
        val url = stockAlertUrl
        shareButton.setOnClickListener { v ->
            shareUrl(url,v)
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                //footerのactive非activeの判定
                val unselected = ContextCompat.getColor(applicationContext, R.color.footerUnselect)
                val selected = ContextCompat.getColor(applicationContext, R.color.footerSelect)
                if (webView.canGoBack()) goBackButton.setColorFilter(selected)
                else goBackButton.setColorFilter(unselected)
                if (webView.canGoForward()) goForwardButton.setColorFilter(selected)
                else goForwardButton.setColorFilter(unselected)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Recomputed at every page start, before anything else runs. If a navigation
                // reaches a page outside isAllowedUrl, the bridge stays attached but every method
                // returns early. A null URL counts as not allowed.
                bridgeAllowed = url != null && WebUtils.isAllowedUrl(url, applicationContext)
                if (url == null) return
                if (url.isEmpty()) return

                if (url != "about:blank") {
                    val url = URL(url)
                    val storeUrl = url.host
                    viewModel.setSelectedKey(storeUrl)
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                if (error == null) return
                // Only main-frame failures show the dialog, so broken images or scripts stay
                // silent. The dialog is skipped while the activity is finishing.
                if (request!!.isForMainFrame && !isFinishing) {
                    WebUtils.showMessageDialog(
                        this@EcWebviewActivity,
                        errorMessageSetting.webViewErrorMessage,
                        null
                    )
                }
            }

            // This older String overload and the WebResourceRequest overload below both route to
            // shouldOverrideUrl, so every API level applies the same rule.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return shouldOverrideUrl(url, applicationContext)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return shouldOverrideUrl(request?.url.toString(), applicationContext)
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
            }
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                // result.cancel() is called right after show, so the page's alert() returns
                // without waiting for OK. The dialog stays only as a notice. Returning true tells
                // the WebView the app handled the alert.
                AlertDialog.Builder(this@EcWebviewActivity).setMessage(message)
                    .setPositiveButton("OK") { dialog, which -> result.cancel() }.create()
                    .show()
                result.cancel()
                return true
            }

            // Allows to upload local files
            override fun onShowFileChooser(
                webView: WebView?,
                callback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The callback is kept for setPickedFileUri. The picker is limited to a single
                // image whatever fileChooserParams asks for, and returning true means the app will
                // answer the callback.
                fileCallback = callback
                getContent.launch("image/*")
                return true
            }
        }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Every request carries the default user agent with "/ecmember" appended.
        webView.settings.userAgentString = webView.settings.userAgentString + "/ecmember"

        // Methods annotated with @JavascriptInterface are callable from the page as
        // android.addBookmark and so on. They run on the WebView's bridge thread, not the main
        // thread, which is why bridgeAllowed is volatile.
        class WebAppInterface {

            // アプリ側にJavascriptから関数を渡して実行する際には、@JavascriptInterfaceをつける
            @JavascriptInterface
            fun addBookmark(goods: String) {
                if (!bridgeAllowed) return
                // finish() only schedules the close, so the view model calls and the tracking
                // event after it still run.
                finish()
                viewModel.addGoods(goods)
                viewModel.openBookmarkList(this@EcWebviewActivity)
                tracker.trackEvent(TrackingEvent.BOOKMARK, goods)
            }
            @JavascriptInterface
            fun externalExecute(params: Array<String>) {
                // params[0] is read before any check, so an empty array fails here. The mode must
                // pass isAvailable before handleStockAlert runs.
                val mode = params[0]
                if (!bridgeAllowed || !viewModel.isAvailable(mode)) return
                viewModel.handleStockAlert(mode, params)

            }
            @JavascriptInterface
            fun transitMember() {
                if (!bridgeAllowed) return
                finish()
                viewModel.openMemberPage(this@EcWebviewActivity)
            }
        }

        // The "android" bridge is exposed only when the starting URL passes WebUtils.isAllowedUrl,
        // and answers only while the page shown passes it too.
        if (WebUtils.isAllowedUrl(stockAlertUrl, applicationContext)) {
            // Registered before the first load, so the first page already sees the android object.
            webView.addJavascriptInterface(WebAppInterface(), "android")
        }


        // checkUrl picks between WebViewUrlChecker's loading path and a plain loadUrl.
        if (checkUrl) WebViewUrlChecker.loadAdobeUrl(webView, stockAlertUrl)
        else webView.loadUrl(stockAlertUrl)

        // bookmarkError is observed without a hasObservers guard, unlike errorMessage below.
        viewModel.bookmarkError.observe(this, Observer {
            showBookmarkErrorDialog(this,
                it
            )
        })

        // obtain error messages from ViewModel.
        if (!viewModel.errorMessage.hasObservers()) {
            viewModel.errorMessage.observe(this, Observer { message ->
                showMessageDialog(activity, message)
            })
        }



        // Started after the load call. Each later LiveData emission is written into whichever page
        // is shown at that moment.
        observeJsData(webView)



    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow acts like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The menu is built only for long presses on images. Item 1 starts the download. Item 2 has no
     * listener, so it only closes the menu.
     */
    override fun onCreateContextMenu(contextMenu: ContextMenu, view: View, contextMenuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo)
        val webView = view as? WebView ?: return
        val hitTestResult = webView.hitTestResult ?: return
        if (hitTestResult.type != WebView.HitTestResult.IMAGE_TYPE) return

        contextMenu.setHeaderTitle(R.string.dialog_download_image)
        contextMenu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.btn_dialog_yes))
            .setOnMenuItemClickListener { v ->
                downloadImageFromMenu(hitTestResult, this, view, v)
            }
        contextMenu.add(Menu.NONE, 2, 1, getString(R.string.btn_dialog_no))
    }

    /**
     * With history, Back steps back and returns false, which reports the key as not consumed.
     * Without history, Back finishes the activity and returns true. Other keys get the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, keyevent: KeyEvent?): Boolean {
        // キーが押された時の処理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack()
                return false
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
            finish()
            return true
        }
        // ハードウェアバックボタンの処理ここまで

        return super.onKeyDown(keyCode, keyevent)
    }

    override fun onDestroy() {
        super.onDestroy()
        val cookieManger =  CookieManager.getInstance()
        // The cookie lives for 86400 seconds (one day). It is limited to the /shop path, sent only
        // over HTTPS and hidden from page scripts.
        val cookie =  "talterix_browser=S;max-age=86400;path=/shop;secure;HttpOnly"
        val url =  "https://www.shop.example"
        cookieManger.setCookie(url,cookie)
        // flush writes the cookie store to persistent storage right away, before the activity goes
        // away.
        cookieManger.flush()

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the grant result to the onPermissionResult extension.
        onPermissionResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()


        // Tracks the starting URL from the intent on every resume, not the page currently shown.
        val stockAlertUrl = intent.getStringExtra(EXTRA_URL) ?: "about:blank"
        tracker.trackScreen(ScreenName.WebView, this.javaClass.simpleName)
        AnalyticsTracker.trackUrl(stockAlertUrl)
    }

    fun downloadFile(url: String) {
        val request = DownloadManager.Request(Uri.parse(url))
        // The file name is guessed from the URL alone, with no Content-Disposition or MIME type.
        // The file is saved to the public Downloads folder with a notification that stays after
        // completion. The ID returned by enqueue is not kept.
        val fileName = URLUtil.guessFileName(url, null, null)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
    }
}
