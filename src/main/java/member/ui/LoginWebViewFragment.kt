/*
 * Hosts the member login page in a WebView and links it to LoginWebViewModel. The page's script
 * calls the bridge registered as "android", which passes the login data to the view model. The
 * view model's LiveData streams then drive the dialogs, the loader, the CSRF token and closing the
 * screen. onCreateView sets up the WebView, resets the CSRF state and loads the login URL, and
 * onViewCreated then attaches observers tied to the view lifecycle. Navigations that the page
 * starts itself are never loaded here: WebViewUrlChecker handles them, or they open in
 * EcWebviewActivity.
 */
package member.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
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
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.catalog.ui.BaseScreenFragment
import app.binding.WebFragmentBinding
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.dao.HttpStatusCode
import jp.co.talterix.catalog.model.api.CsrfTokenData
import jp.co.talterix.catalog.scene.EcWebviewActivity
import app.api.ApiRequestCatalog
import app.api.MenuLabels
import app.tracker.ScreenName
import app.tracker.Tracker
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance
import app.core.util.AnalyticsTracker
import app.core.util.WebUtils
import app.core.util.WebViewUrlChecker

/**
 * ファイル名：LoginWebViewFragment.kt
 * クラス名：ログインwebview画面
 */
class LoginWebViewFragment: BaseScreenFragment(), KodeinAware {
    override val kodein by kodein()
    /**
     * Comes from the fragment's own Kodein container, while the two settings below come from the
     * application-wide container.
     */
    private val tracker: Tracker by instance()
    private val viewModel by viewModels<LoginWebViewModel>()
    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()
    private val errorMessageSetting: ApiRequestCatalog by MyApplication.kodein.instance()

    private lateinit var binding: WebFragmentBinding

    /**
     * Besides being the page loaded first, this URL decides which subframe errors count as page
     * errors and is reported to analytics on every resume.
     */
    private var loginUrl = "https://www.store.example/app/template/v1/customer/login.aspx"

    // ログイン成功時にログイン画面を閉じて次の画面を開く
    private fun startLogin() {
        // フラグメント削除
        parentFragmentManager.popBackStack("login", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // The back-stack entry named "login" is popped inclusively, and then this fragment is
        // removed in case it was added without that entry.
        parentFragmentManager.beginTransaction().remove(this).commit()
        // commit() only schedules the removal, so the fragment is still attached here and
        // requireActivity() does not throw.
        viewModel.openMemberPage(requireActivity())
    }

    // ViewModelのイベントを監視開始
    private fun observeViewModel() {
        viewModel.subscribe()
        // Each stream gets an observer only when it has none, so a second call cannot attach a
        // duplicate and fire the handler twice.
        if (!viewModel.loginMailResult.hasObservers()) {
            viewModel.loginMailResult.observe(viewLifecycleOwner, ::startLoginFlow)
        }
        if (!viewModel.loading.hasObservers()) {
            // API呼び出し中はローダーを出してボタンを押せないようにする
            viewModel.loading.observe(viewLifecycleOwner, ::updateLoginButton)
        }
        if (!viewModel.loginResult.hasObservers()) {
            // ログインの結果取得の有効無効フラグを監視して遷移イベントを実行
            viewModel.loginResult.observe(viewLifecycleOwner, ::onAutoLogin)
        }
        if (!viewModel.loginError.hasObservers()) {
            // ログインの結果取得の失敗することを受け取って、アラートを表示する
            viewModel.loginError.observe(viewLifecycleOwner, ::showErrorMessage)
        }
        if (!viewModel.csrfTokenResult.hasObservers()) {
            // CSRFのトークンを受け取ってトークンの更新を開始する
            viewModel.csrfTokenResult.observe(viewLifecycleOwner, ::submitCsrfToken)
        }
        if (!viewModel.csrfOverError.hasObservers()) {
            // CSRFのエラーを受け取って、アラート表示とリセットをする
            viewModel.csrfOverError.observe(viewLifecycleOwner, ::showErrorAndReset)
        }
        if (!viewModel.csrfError.hasObservers()) {
            // CSRFのエラーイベントを受け取って、アラートを表示する
            viewModel.csrfError.observe(viewLifecycleOwner, ::showMessage)
        }
    }

    // csrfのエラーアラートを表示してリセットする
    private fun showErrorAndReset(text: String?) {
        // Null values are ignored. The dialog does not block, so the reset runs right after it is
        // shown, not when it is dismissed.
        text?.let {
            WebUtils.showMessageDialog(context, it, null)
            viewModel.resetCsrfToken()
        }
    }

    private fun showMessage(text: String?) {
        text?.let {
            WebUtils.showMessageDialog(context, it, null)
        }
    }

    /**
     * The URL only acts as a trigger; its value is not passed on to openAuthWebView.
     */
    private fun startLoginFlow(url: String?) {
        url?.let {
            viewModel.openAuthWebView(requireActivity())
        }
    }

    private fun updateLoginButton(loading: Boolean?) {
        // Null counts as not loading, so the indicator is hidden and the page's button is enabled
        // again through the page's own script function.
        if (loading == true) {
            // ローダー表示
            binding.progressIndicator.visibility = View.VISIBLE
            binding.webView.evaluateJavascript("osalib.customerLogin.ChangeDisabled('button', true)", null)
        } else {
            binding.progressIndicator.visibility = View.GONE
            binding.webView.evaluateJavascript("osalib.customerLogin.ChangeDisabled('button', false)", null)
        }
    }

    // ログイン結果を受け取ったときの処理
    private fun onAutoLogin(result: Boolean?) {
        // False and null are ignored, so the login screen stays open.
        if (result == true) {
            // ログイン画面を閉じる
            startLogin()
        }
    }

    // ログインエラーダイアログを表示
    private fun showErrorMessage(text: String?) {
        text?.let {
            WebUtils.showMessageDialog(context, text, null)
        }
    }

    // CSRFトークンの更新処理
    private fun submitCsrfToken(csrfToken: CsrfTokenData?) {
        // Null tokens are dropped; any other token is stored in the view model as is.
        csrfToken?.let {
            viewModel.setCsrfToken(it)
        }
    }

    // WebViewClient の設定
    private fun setupWebView(webView: WebView, bar: ProgressBar) {
        // Only onReceivedError sets this flag, and onPageFinished clears it once the error is shown.
        var shouldReload = false

        // Only one client is set, so every page load and navigation of this WebView goes through
        // these overrides.
        webView.webViewClient = object : WebViewClient() {
            // ページ読み込み完了時に呼ばれる
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // INVISIBLE keeps the bar's layout space, so the page does not shift as the bar
                // toggles.
                bar.visibility = View.INVISIBLE
                // onPageFinished also fires after a failed load, so the flag set in
                // onReceivedError is turned into a single network-error dialog here.
                if (shouldReload) {
                    // ネットワークエラーを表示して読み込みをやめる
                    WebUtils.showMessageDialog(context, errorMessageSetting.getNetworkErrorMessage(), null)
                    webView.stopLoading()
                    shouldReload = false
                }
            }

            // ページ読み込み開始時に呼ばれる
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // ローダーを表示する
                bar.visibility = View.VISIBLE
            }

            /**
             *  WebViewとAndroid間で通信エラーが発生した際に呼ばれる
             */
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (error == null || request == null) {
                    return
                }

                // A subresource counts as the page itself only when its URL is a substring of
                // loginUrl, for example the login URL loaded in a frame; any other subresource
                // failure is ignored.
                val isMainFrame = if (!request.isForMainFrame) {
                    loginUrl.contains(request.url.toString())
                } else {
                    true
                }

                // WebViewClient's ERROR_* codes are negative, while HTTP status failures arrive in
                // onReceivedHttpError instead. The finishing check keeps a closing activity from
                // queuing a dialog.
                if (isMainFrame && error.errorCode < 0 && activity?.isFinishing == false) {
                    // ※負の値は通信エラー
                    shouldReload = true
                }
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)

                // On a 503 of the page it is replaced with a blank page instead of showing the
                // server's response.
                if (request.isForMainFrame && errorResponse.statusCode == HttpStatusCode.SERVICE_UNAVAILABLE.statusCode) {
                    // The blank page goes through onPageStarted and onPageFinished again, so the
                    // loader shows and then hides.
                    view.loadUrl("about:blank")
                }
            }

            // Both overloads share the same logic: this one serves API levels that call only the
            // deprecated version.
            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // URLを処理した場合は遷移しない
                if (WebViewUrlChecker.handleUrl(webView, url)) {
                    // Every path returns true, so the WebView never follows a link itself. A URL
                    // that is neither handled nor allowed is dropped silently.
                    return true
                }
                // An allowed URL opens in a separate activity, passed in the "url" extra, and the
                // login page stays underneath.
                if (WebUtils.isAllowedUrl(url, requireContext())) {
                    // ECWebViewで許可範囲のURLを表示
                    val intent = Intent(requireActivity(), EcWebviewActivity::class.java).apply {
                        putExtra("url", url)
                    }
                    startActivity(intent)
                }
                return true
            }

            // When request is null, the safe call gives null and toString() turns it into the text
            // "null", which then goes through the same checks.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // URLを処理した場合は遷移しない
                val url = request?.url.toString()
                if (WebViewUrlChecker.handleUrl(webView, url)) {
                    return true
                }
                if (WebUtils.isAllowedUrl(url, requireContext())) {
                    // ECWebViewで許可範囲のURLを表示
                    val intent = Intent(requireActivity(), EcWebviewActivity::class.java).apply {
                        putExtra("url", url)
                    }
                    startActivity(intent)
                }
                return true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_webview, container, false)
        // Binding the view model lets the layout expressions read it directly.
        binding = DataBindingUtil.inflate<WebFragmentBinding>(inflater, R.layout.fragment_login_webview, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@LoginWebViewFragment.viewModel
        }

        // JavaScriptからネイティブメソッドを呼ぶ
        binding.webView.addJavascriptInterface(LoginJsInterface(this), "android")

        // WebSettingsの設定
        binding.webView.settings.apply {
            // JavaScript is required both by the page script and by the "android" bridge
            // registered above.
            javaScriptEnabled = true
            domStorageEnabled = true
            // The suffix is added to the WebView's default agent string, so every request from
            // this screen carries it.
            userAgentString = "$userAgentString/ecmember"
        }

        // loadingBar tracks page loads, while progressIndicator is toggled separately by
        // updateLoginButton during API calls.
        setupWebView(binding.webView, binding.loadingBar)

        // CSRFの状態をリセット
        viewModel.resetCsrfToken()

        // ログイン用のURLをWebViewに設定
        WebViewUrlChecker.loadAdobeUrl(binding.webView, loginUrl)

        // Observers are not attached yet; onViewCreated does that once this root view is returned.
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This runs each time the view is destroyed, while the view model itself lives as long as
        // the fragment.
        viewModel.clear()
    }

    override fun getScreenName(): String {
        return "LoginWebViewFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 各種observe処理
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the screen logs the screen view and URL
        // again.
        tracker.trackScreen(ScreenName.Login, LoginWebViewFragment::class.java.simpleName)
        AnalyticsTracker.trackUrl(loginUrl)
    }

    override fun onStart() {
        super.onStart()
        // タイトル
        viewModel.setTitle(activityTitleSetting.loginAltLabel)
    }

    /**
     * JavaScriptのインターフェース用クラス
     */
    private class LoginJsInterface(private val fragment: LoginWebViewFragment) {
        /**
         * JavaScriptからログイン情報を受け取る
         */
        @JavascriptInterface
        fun loginCustomer(loginInfo: String) {
            // Bridge methods run on a JavaScript thread, not the main thread; the raw string from
            // the page is passed to the view model unparsed.
            fragment.viewModel.login(loginInfo)
        }

        /**
         * ログイン画面を閉じる処理
         */
        @JavascriptInterface
        fun closeLogin() {
            // Unlike startLogin, this removes only this fragment and leaves the "login" back-stack
            // entry in place.
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commit()
        }

        /**
         * JavaScriptからパスワード取得の確認ダイアログを表示する処理
         */
        @JavascriptInterface
        fun askpass() {
            // The context is taken on the bridge thread before posting, and the same context later
            // starts the browser intent.
            val context = fragment.requireContext()
            // Called on the bridge thread: the dialog is made and shown on the UI thread.
            fragment.requireActivity().runOnUiThread { showForgetPasswordDialog(context) }
        }

        /**
         * パスワードの取得画面をブラウザで開く確認ポップアップ
         */
        fun showForgetPasswordDialog(context: Context) {
            // This method has no @JavascriptInterface annotation, so page script cannot call it
            // directly; only askpass reaches it.
            AlertDialog.Builder(context)
                    .setMessage(R.string.login_forget_password)
                    .setPositiveButton("はい") { _, _ ->
                        val uri = Uri.parse("https://www.store.example/shop/customer/askpass.aspx")
                        // ACTION_VIEW hands the password page to an external app, such as the
                        // browser, instead of this WebView.
                        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                    .setNegativeButton("いいえ", null)
                    .create()
                    .show()
        }

    }

}
