/*
 * The page script calls android.callOsaApi with an API name, a parameter string and a callback
 * name. The bridge looks up the name and hands the call to OsaApiModel. The replies come back on
 * OsaApiModel's two streams, and each is run in the page as script text. The subscriptions last
 * from onCreateView until onDestroyView.
 */
package welravan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.databinding.DataBindingUtil
import app.binding.WelraVanViewBinding
import app.catalog.OsaApiModel
import app.catalog.ui.BaseScreenFragment
import app.core.util.WebUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import org.json.JSONObject
import org.kodein.di.generic.instance

/**
 * The stamp page: the shop's template page (ARG_STRING, e.g. stamp/list.aspx) in the OSA web view.
 * The page calls the shop's OSA APIs (R.raw.osa_api) through the app, which hands each answer, or
 * its error, to the callback the page named.
 */
class WelraVanFragment : BaseScreenFragment() {

    private lateinit var binding: WelraVanViewBinding
    private val osaApiModel: OsaApiModel by MyApplication.kodein.instance()
    /**
     * Created once per fragment and only cleared in onDestroyView, so a recreated view subscribes
     * into the same container.
     */
    private val disposables = CompositeDisposable()

    override fun getScreenName(): String = "WelraVanFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_osa_webview, container, false)
        binding.webView.setUp(requireActivity(), { false }, {}, {})
        binding.webView.addJavascriptInterface(OsaJsBridge(this), "android")
        // For callback cb and result {"a":1}, the page runs cb({"a":1}); the result is inserted as
        // raw script text.
        osaApiModel.osaCommonResponse
            .subscribe { binding.webView.evaluateJavascript("${it.callback}(${it.result});", null) }
            .addTo(disposables)
        // The error text is quoted as a JavaScript string and passed as the second argument, after
        // null.
        osaApiModel.osaCommonError
            .subscribe { binding.webView.evaluateJavascript("${it.callback}(null, ${JSONObject.quote(it.error)});", null) }
            .addTo(disposables)
        // Without ARG_STRING, the bare template address is loaded.
        binding.webView.loadUrl(TEMPLATE_URL + (arguments?.getString("ARG_STRING") ?: ""))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    /** Page script reaches this as "android", on a WebView thread. */
    private class OsaJsBridge(private val fragment: WelraVanFragment) {
        /** Calls the OSA API the page names with its parameters; an unknown name calls nothing. */
        @JavascriptInterface
        fun callOsaApi(name: String, params: String, callback: String) {
            // The API list is read again on every call. A null list or an unmatched name returns
            // without a reply, so the page's callback never runs.
            val api = WebUtils.loadOsaApiData(fragment.requireContext())?.find { it.name == name } ?: return
            fragment.osaApiModel.callOsaApi(api, params, callback)
        }
    }

    companion object {
        private const val TEMPLATE_URL = "https://www.shop.example/app/template/v1/"
    }
}
