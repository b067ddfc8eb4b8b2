/*
 * Hosts the member sign-up web page in a WebView and connects it to SignUpWebViewModel in both
 * directions. The page calls into the fragment through JsBridge, registered as `android`, to open
 * a birth-date picker, submit customer data or close itself, and the bridge forwards those calls
 * to the view model. Results come back through the LiveData observers set in observeViewModel and
 * are pushed into the page with evaluateJavascript against osalib.customerList, switching its Vue
 * display mode between Input and Confirm. onCreateView must inflate the view before onViewCreated
 * attaches the observers, and onDestroyView clears the view model's disposables after each view.
 */
package member.ui

import android.app.DatePickerDialog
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
import androidx.lifecycle.Observer
import app.tracker.ScreenName
import app.tracker.Tracker
import app.api.ApiRequestCatalog
import app.api.MenuLabels
import app.binding.WebProgressBindingBase
import app.catalog.ui.BaseScreenFragment
import app.core.util.AnalyticsTracker
import app.core.util.WebUtils
import java.util.Calendar
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.dao.HttpStatusCode
import jp.co.talterix.catalog.model.api.ValidateCustomerData
import jp.co.talterix.catalog.scene.EcWebviewActivity
import jp.co.talterix.catalog.scene.root.MainActivity
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance
import org.kodein.di.android.x.closestKodein
import app.core.util.WebViewUrlChecker

/**
 * Back presses are handled by isBackAllowed, which always returns false and makes the real
 * decision asynchronously from the page state.
 */
class SignUpWebViewFragment : BaseScreenFragment(), KodeinAware {

    override val kodein by closestKodein()

    private val tracker: Tracker by instance()
    /**
     * Both settings objects come from the application-wide MyApplication.kodein container, while
     * tracker is resolved through closestKodein.
     */
    private val activityTitleSetting by MyApplication.kodein.instance<MenuLabels>()

    override fun getScreenName(): String = "SignUpWebViewFragment"

    private val errorMessageSetting by MyApplication.kodein.instance<ApiRequestCatalog>()

    private val viewModel: SignUpWebViewModel by viewModels()

    private lateinit var binding: WebProgressBindingBase


    /**
     * 生年月日を選択できる範囲のうち、一番古い日付
     */
    val minDate: Calendar = Calendar.getInstance().apply {
        val dateArr = "1900/01/01".split("/")
        // Calendar months are zero-based, so "01" becomes 0 and this sets 1 January 1900; hour,
        // minute and second keep the values from construction time.
        this.set(dateArr[0].toInt(), dateArr[1].toInt() - 1, dateArr[2].toInt())
    }

    /**
     * 生年月日を選択できる範囲のうち、一番新しい日付
     */
    val maxDate: Calendar = Calendar.getInstance().apply {
        val dateArr = "2079/06/06".split("/")
        // The same conversion applies here: "06" becomes 5, giving 6 June 2079.
        this.set(dateArr[0].toInt(), dateArr[1].toInt() - 1, dateArr[2].toInt())
    }


    /**
     * JSのブリッジ。
     */
    private class JsBridge(private val fragment: SignUpWebViewFragment) {

        /**
         * 生年月日タップイベント。日付ピッカーを表示する。
         */
        // Called on the bridge thread: the picker is made and shown on the UI thread.
        @JavascriptInterface
        fun clickBirth() {
            fragment.requireActivity().runOnUiThread { with(fragment) {
                // The view model stores the month one-based, so it is converted to the picker's
                // zero-based form, e.g. "4" becomes 3.
                val year = (viewModel.getYear() ?: "").toInt()
                val month = (viewModel.getMonth() ?: "").toInt() - 1
                val day = (viewModel.getDay() ?: "").toInt()

                val dpd = DatePickerDialog(
                    requireActivity(), android.R.style.Theme_Material_Dialog,
                    { view, year, monthOfYear, dayOfMonth ->
                        viewModel.setYear(year.toString())
                        viewModel.setMonth((monthOfYear + 1).toString())
                        viewModel.setDay(dayOfMonth.toString())
                    },
                    year,
                    month,
                    day
                )
                // Limits the picker to the range in minDate and maxDate, both fixed when the
                // fragment is constructed.
                dpd.datePicker.minDate = minDate.timeInMillis
                dpd.datePicker.maxDate = maxDate.timeInMillis
                // This listener runs when a date is confirmed. Its month is zero-based, so
                // choosing March passes 2 and setBirthday receives 3.
                dpd.setOnDateSetListener { _, year, month, day ->
                    viewModel.setBirthday(
                        year = year,
                        month = month + 1,
                        day = day
                    )
                }
                dpd.show()
            } }
        }

        /**
         * 画面を閉じる
         */
        @JavascriptInterface
        fun closeRegister() {
            // Removes this fragment directly, as onJsConfirmResult does when the page is not in
            // Confirm mode.
            fragment.parentFragmentManager.beginTransaction()
                .remove(fragment)
                .commit()

        }

        /**
         * ユーザー登録ボタンタップ。バリデーション
         */
        @JavascriptInterface
        fun validateCustomer(customerInfo: String) {
            // Passes the page's raw customerInfo string to the view model unchanged; the fragment
            // does no parsing of its own.
            fragment.viewModel.genericRegisterUser(customerInfo)
        }

        @JavascriptInterface
        fun registerCustomer(customerInfo: String) {
            // Also forwards the raw string unchanged; the fragment only sees the outcome later
            // through the observed LiveData.
            fragment.viewModel.validateCustomer(customerInfo)
        }
    }


    private fun observeViewModel() {
        viewModel.subscribe()
        // Each observer is added only when its LiveData has none, so repeated calls do not
        // register a second handler for the same event.
        if (!viewModel.validateResult.hasObservers()) {
            viewModel.validateResult.observe(viewLifecycleOwner, Observer(::onCustomerValidated))
        }
        if (!viewModel.loggedIn.hasObservers()) {
            viewModel.loggedIn.observe(viewLifecycleOwner, Observer(::onMemberStatusChanged))
        }
        if (!viewModel.validateError.hasObservers()) {
            viewModel.validateError.observe(viewLifecycleOwner, Observer(::showInputModeDialog))
        }
        if (!viewModel.registerError.hasObservers()) {
            viewModel.registerError.observe(viewLifecycleOwner, Observer(::showErrorMessage))
        }
        if (!viewModel.loading.hasObservers()) {
            viewModel.loading.observe(viewLifecycleOwner, Observer(::setSubmitButtonEnabled))
        }
        if (!viewModel.birthdaySelected.hasObservers()) {
            viewModel.birthdaySelected.observe(viewLifecycleOwner, Observer(::onBirthChanged))
        }
    }

    private fun onMemberStatusChanged(loggedIn: Boolean?) {
        // Null and false are ignored; only true leaves for the member screen.
        if (loggedIn == true) {
            openMemberScreen()
        }
    }

    private fun showInputModeDialog(message: String?) {
        message ?: return
        // Pressing the dialog's button returns the page to input mode so the entered data can be
        // corrected.
        WebUtils.showMessageDialog(context, message, { _, _ ->
            switchToInputMode()
        })
    }


    /**
     * 入力画面に戻す
     */
    private fun switchToInputMode() {
        binding.frameWebView.evaluateJavascript(
            "osalib.customerList.customerVue.displayMode = osalib.customerList.customerVue.displayModeType.Input;",
            null
        )
    }


    private fun setupWebViewClient(webView: WebView, progressBar: ProgressBar) {
        // Set by onReceivedError and read in onPageFinished, so the network dialog appears only
        // after the failed load ends; cleared once it is shown.
        var errorOccurred = false
        // errorOccurred is a local captured by this client, so each call of setupWebViewClient
        // gets its own flag.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.INVISIBLE
                if (errorOccurred) {
                    WebUtils.showMessageDialog(
                        requireContext(),
                        errorMessageSetting.getNetworkErrorMessage(),
                        null
                    )
                    webView.stopLoading()
                    errorOccurred = false
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.visibility = View.VISIBLE

            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                error ?: return
                request ?: return
                // An error counts only for the main frame or for a request whose URL string is
                // contained in registerUrl.
                if (request.isForMainFrame || registerUrl.contains(request.url.toString())) {
                    // WebViewClient ERROR_* codes are negative (ERROR_HOST_LOOKUP is -2), so only
                    // those load failures set the flag.
                    if (error.errorCode < 0) {
                        // When activity is null the comparison is false, so a detached fragment
                        // sets no flag.
                        if (activity?.isFinishing == false) {
                            errorOccurred = true
                        }
                    }
                }
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // A 503 of the page replaces it with a blank one.
                if (request.isForMainFrame && errorResponse.statusCode == HttpStatusCode.SERVICE_UNAVAILABLE.statusCode) {
                    view.loadUrl("about:blank")
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request makes url the string "null".
                val url = request?.url.toString()
                // URLs the checker handles stop here. Any other URL opens in EcWebviewActivity
                // only if WebUtils allows it, and the method returns true in every case, so this
                // WebView never navigates in place.
                if (WebViewUrlChecker.handleUrl(webView, url)) return true

                if (WebUtils.isAllowedUrl(url, requireContext())) {
                    Intent(requireActivity(), EcWebviewActivity::class.java).apply {
                        putExtra("url", url)
                        startActivity(this)
                    }
                }
                return true
            }

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (WebViewUrlChecker.handleUrl(webView, url)) return true

                if (WebUtils.isAllowedUrl(url, requireContext())) {
                    Intent(requireActivity(), EcWebviewActivity::class.java).apply {
                        putExtra("url", url)
                        startActivity(this)
                    }
                }
                return true
            }
        }
    }

    private fun showErrorMessage(message: String?) {
        message ?: return
        WebUtils.showMessageDialog(context, message, { _, _ -> })
    }

    private fun setSubmitButtonEnabled(enabled: Boolean?) {
        // Observes loading: while it is true the overlay shows and the page's button is disabled;
        // false or null hides the overlay and enables the button again.
        if (enabled == true) {
            binding.customProgressBar.visibility = View.VISIBLE
            binding.frameWebView.evaluateJavascript("osalib.customerList.ChangeDisabled('button', true)", null)
        } else {
            binding.customProgressBar.visibility = View.GONE

            binding.frameWebView.evaluateJavascript("osalib.customerList.ChangeDisabled('button', false)", null)
        }
    }

    private fun onBirthChanged(b: Boolean?) {
        // The flag is ignored. The view model's current year, month and day are passed to
        // BirthChange as quoted strings, e.g. '1990','4','15'.
        binding.frameWebView
            .evaluateJavascript(
                "osalib.customerList.BirthChange('${viewModel.getYear()}','${viewModel.getMonth()}','${viewModel.getDay()}')",
                null
            )
    }

    private fun onCustomerValidated(data: ValidateCustomerData?) {
        data ?: return
        // error_info is inserted as raw JavaScript, so it must already be a valid expression such
        // as a JSON object. It is set before any mode change and is the only update when
        // validation fails.
        binding.frameWebView.evaluateJavascript(
            "osalib.customerList.customerVue.error = ${data.error_info}",
            null
        )
        if (data.validate_result) {
            // The CSRF value is stored in the view model before the page switches to Confirm.
            viewModel.setRegisterInfo(data.csrf_value)
            binding.frameWebView
                .evaluateJavascript(
                    "osalib.customerList.customerVue.displayMode = osalib.customerList.customerVue.displayModeType.Confirm;",
                    null
                )
        }
    }

    private fun openMemberScreen() {
        // Opens MainActivity on its "MEMBER" destination.
        MainActivity.start(
            requireContext(),
            "MEMBER"
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<WebProgressBindingBase>(
            inflater,
            R.layout.fragment_sign_up_webview,
            container,
            false
        ).apply {
            // Binding to viewLifecycleOwner lets layout expressions follow the view model's
            // LiveData only while this view exists.
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@SignUpWebViewFragment.viewModel
        }
        with(binding) {
            // Page scripts reach JsBridge as window.android, so the @JavascriptInterface method
            // names form the contract with the page.
            frameWebView.addJavascriptInterface(JsBridge(this@SignUpWebViewFragment),  "android")
        }
        with(binding.frameWebView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            // The suffix is appended to the default user agent of the WebView inflated in this
            // call.
            userAgentString =   userAgentString + "/ecmember"
        }

        // The client is installed before the page load, so progress and error callbacks cover the
        // first request.
        setupWebViewClient(
            binding.frameWebView,
            binding.fwProgressBar
        )




        WebViewUrlChecker.loadAdobeUrl(binding.frameWebView, registerUrl)
        return binding.root
    }

    override fun isBackAllowed(): Boolean {
        // evaluateJavascript returns its result asynchronously, so back is always refused here and
        // onJsConfirmResult makes the decision.
        binding.frameWebView.evaluateJavascript("osalib.customerList.customerVue.displayMode == osalib.customerList.customerVue.displayModeType.Confirm;") { txt -> onJsConfirmResult(txt) }
        return false
    }

    private fun onJsConfirmResult(txt: String?) {
        // The result arrives as a JSON string. Only "true" (Confirm mode) gives true, while
        // "false", "null" or a null txt close the screen.
        if (txt.toBoolean()) {
            binding.frameWebView.evaluateJavascript("osalib.customerList.customerVue.displayMode = osalib.customerList.customerVue.displayModeType.Input;", null)
        } else {
            parentFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached here because viewLifecycleOwner and binding exist only after
        // onCreateView.
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with subscribe in observeViewModel, so each view's subscriptions end with
        // that view.
        viewModel.clearDisposables()
    }

    override fun onResume() {
        super.onResume()
        // The screen and URL are tracked on every resume, including a return from
        // EcWebviewActivity.
        tracker.trackScreen(
            ScreenName.MemberRegistration, SignUpWebViewFragment::class.java.simpleName)
        AnalyticsTracker.trackUrl(registerUrl)
    }

    override fun onStart() {
        super.onStart()
        // The title is set again on every start.
        viewModel.setTitle(activityTitleSetting.signUpAltLabel)
    }

    /**
     * It is initialized at construction, so it holds its value before onCreateView loads it. The
     * same string filters errors in onReceivedError and is tracked in onResume.
     */
    private var registerUrl = "https://www.shop.example/app/template/v1/customer/register.aspx"

}
