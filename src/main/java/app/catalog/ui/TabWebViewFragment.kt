/*
 * Shows one web page inside a tab. onCreateView reads initialUrl from the "ARG_STRING" argument
 * and inflates the binding. onViewCreated installs a URL handler and loads initialUrl under a
 * fixed shop host. The handler keeps login pages in the tab and sends every other URL to a
 * separate activity. onResume reports the screen and the page to both trackers.
 */
package app.catalog.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import app.tracker.Tracker
import app.tracker.ScreenName
import app.core.util.AnalyticsTracker
import app.core.util.WebUtils
import app.core.util.WebViewUrlChecker

import jp.co.talterix.catalog.R
import app.binding.TabWebViewBinding
import jp.co.talterix.catalog.scene.EcWebviewActivity
import jp.co.talterix.catalog.scene.WebViewActivity

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class TabWebViewFragment : BaseScreenFragment(), KodeinAware {

    override val kodein: Kodein by closestKodein()
    private val tracker: Tracker by instance()

    private lateinit var binding: TabWebViewBinding

    private lateinit var initialUrl: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onCreateView runs before onViewCreated and onResume, so initialUrl is set before either
        // of them reads it.
        initialUrl = arguments?.getString("ARG_STRING") ?: ""
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_tab_webview,
            container,
            false
        )
        // Ties binding updates to the view's lifecycle, which ends before the fragment's own.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Both trackers fire on every resume, so coming back to the tab counts as a new view.
        tracker.trackScreen(ScreenName.TabWebView, TabWebViewFragment::class.java.simpleName)
        AnalyticsTracker.trackPage(initialUrl)
    }

    override fun getScreenName(): String {
        return TabWebViewFragment::class.simpleName.toString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A URL containing /applogin.aspx reloads in this tab. An allowed URL opens
        // EcWebviewActivity, and any other opens WebViewActivity, both receiving it as the "url"
        // extra. The handler returns true for every URL, and the other two callbacks are empty.
        binding.tabWebView.loadPage(requireActivity(), { url: String ->
            if (url.contains("/applogin.aspx")) {
                binding.tabWebView.loadUrl(url)
            } else {
                if (WebUtils.isAllowedUrl(url, requireContext())) {
                    val intent = Intent(requireActivity(), EcWebviewActivity::class.java)
                    intent.putExtra("url", url)
                    startActivity(intent)
                } else {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("url", url)
                    this.requireActivity().startActivity(intent)
                }
            }
            true
        }, {}, {})
        // initialUrl is a path joined straight onto the host, so "/top" loads the shop host
        // followed by /top.
        WebViewUrlChecker.loadAdobeUrl(binding.tabWebView, "https://www.shop.example$initialUrl")
    }

}
