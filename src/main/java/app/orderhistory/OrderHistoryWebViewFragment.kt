/*
 * Shows the order history in a WebView page and feeds it the list held by OrderHistoryViewModel.
 * In the lifecycle, onViewCreated subscribes the view model and loads the page before onStart sets
 * the title and forces a refresh. Once loadPage hands back the WebView, each list the LiveData
 * delivers is pushed into the page's script objects and re-rendered. Links outside the template
 * path open in separate activities, and onDestroyView disposes the view model's subscriptions so a
 * recreated view subscribes anew.
 */
package app.orderhistory

import io.reactivex.disposables.CompositeDisposable

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import app.core.util.WebViewUrlChecker

import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import app.binding.OrderHistoryWebViewBinding
import jp.co.talterix.catalog.model.api.OrderHistoryData
import jp.co.talterix.catalog.scene.EcWebviewActivity
import jp.co.talterix.catalog.scene.WebViewActivity
import app.api.MenuLabels
import app.tracker.ScreenName
import app.tracker.Tracker

import app.catalog.ui.BaseScreenFragment

import app.core.util.AnalyticsTracker
import app.core.util.NavigationType
import app.core.util.UriQueryBuilder
import app.core.util.WebUtils

import com.google.gson.Gson

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class OrderHistoryWebViewFragment : BaseScreenFragment(), KodeinAware {

    private val viewModel: OrderHistoryViewModel by viewModels()

    private val tracker: Tracker by instance()

    private val activityTitleSetting: MenuLabels by MyApplication.kodein.instance()

    private lateinit var binding: OrderHistoryWebViewBinding
    /**
     * Starting page, loaded at the end of setupWebView.
     */
    private var orderHistoryUrl =
        "https://www.shop.example/app/template/v1/orderhistorylist.aspx"

    private fun setupWebView() {
        viewModel.subscribeToEvents()
        val customWebView = binding.webView
        // The first callback returns true for URLs it has handed to another activity and false for
        // template URLs. The second receives the WebView to render into.
        customWebView.loadPage(
            requireActivity(),
            { url ->
                // Pages outside the in-app templates open in a separate screen
                if (!url.startsWith("https://www.shop.example/app/template/v1/")) {
                    when {
                        // Allowed URLs get HISTORY query parameters from UriQueryBuilder and open
                        // in EcWebviewActivity. Any other URL goes unchanged to WebViewActivity.
                        WebUtils.isAllowedUrl(url, requireContext()) -> {
                            val uri = UriQueryBuilder.buildUri(
                                url,
                                NavigationType.HISTORY,
                                requireContext()
                            )
                            val intent = Intent(requireActivity(), EcWebviewActivity::class.java)
                            intent.putExtra("url", uri.toString())
                            startActivity(intent)
                        }
                        else -> {
                            val intent = Intent(activity, WebViewActivity::class.java)
                            intent.putExtra("url", url)
                            requireActivity().startActivity(intent)
                        }
                    }
                    return@loadPage true
                }
                return@loadPage false
            },
            { webView ->
                viewModel.getOrderHistory().observe(viewLifecycleOwner, Observer {
                    // If no WebView is supplied, the update is dropped without rendering.
                    renderOrderHistory(webView ?: return@Observer, this, it)
                })
            }
        )
        WebViewUrlChecker.loadAdobeUrl(binding.webView, orderHistoryUrl)
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<OrderHistoryWebViewBinding>(
            inflater, R.layout.fragment_order_history_webview, container, false
        ).apply {
            // Lets bound LiveData in the layout follow the view's lifetime rather than the
            // fragment's.
            this.lifecycleOwner = viewLifecycleOwner
            this.viewModel = this@OrderHistoryWebViewFragment.viewModel
        }
        // Stored for setupWebView, which reads binding.webView after onViewCreated.
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with subscribeToEvents in setupWebView, so each view lifetime has its own set of
        // subscriptions.
        viewModel.clearSubscriptions()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen is counted again.
        tracker.trackScreen(
            ScreenName.OrderHistory,
            javaClass.simpleName
        )
        // アクセス解析
        AnalyticsTracker.trackPage("ecbapp_orderhistoryguest")
    }


    override fun onStart() {
        super.onStart()
        viewModel.setActivityTitle(activityTitleSetting.orderHistory)
        // Forces a refresh each time the fragment starts, which reloads the list after returning
        // from the activities opened by links.
        viewModel.fetchOrderHistory(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWebView()
    }

    /**
     * The list is emptied in place with splice(0) and refilled with push.apply, so the page keeps
     * the same array object, then Rendering redraws it. The JSON comes from the view model's
     * current value; a null value serializes to "null", which push.apply treats as no arguments
     * and so leaves the list empty.
     */
    private fun renderOrderHistory(
        webView: WebView,
        fragment: OrderHistoryWebViewFragment,
        list: List<OrderHistoryData>?
    ) {
        webView.evaluateJavascript(
            "osalib.orderhistoryList.orderhistoryList.splice(0);",
            null
        )
        webView.evaluateJavascript(
            "osalib.orderhistoryList.orderhistoryList.push.apply(osalib.orderhistoryList.orderhistoryList," + Gson().toJson(
                fragment.viewModel.getOrderHistory().value
            ) + ");",
            null
        )
        webView.evaluateJavascript(
            "osalib.orderhistoryList.Rendering();",
            null
        )
    }

    /**
     * Supplies the tracker; the view model's dependencies and the menu labels come from
     * MyApplication.kodein instead.
     */
    override val kodein: Kodein by closestKodein()

    override fun getScreenName(): String = "OrderHistoryWebViewFragment"

}
