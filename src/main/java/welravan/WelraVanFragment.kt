package welravan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.binding.WelraVanViewBinding
import app.catalog.ui.BaseScreenFragment
import jp.co.talterix.catalog.R

/**
 * The stamp page: the shop's template page (ARG_STRING, e.g. stamp/list.aspx) in the OSA web view.
 */
class WelraVanFragment : BaseScreenFragment() {

    private lateinit var binding: WelraVanViewBinding

    override fun getScreenName(): String = "WelraVanFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_osa_webview, container, false)
        binding.webView.setUp(requireActivity(), { false }, {}, {})
        binding.webView.loadUrl(TEMPLATE_URL + (arguments?.getString("ARG_STRING") ?: ""))
        return binding.root
    }

    companion object {
        private const val TEMPLATE_URL = "https://www.shop.example/app/template/v1/"
    }
}
