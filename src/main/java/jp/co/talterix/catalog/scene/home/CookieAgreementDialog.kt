/*
 * Shows a full-screen, title-less dialog whose web view loads a fixed agreement page and reports
 * the user's choice to a listener before closing. The page calls onAgreed on the JavaScript object
 * registered as "android", and that reports true. The trailing callback passed to the web view's
 * setup reports false. Both paths go through notifyListenerAndDismiss.
 */
package jp.co.talterix.catalog.scene.home

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.binding.CookieAgreementDialogBinding
import jp.co.talterix.catalog.R
import app.tracking.TrackingHelper

class CookieAgreementDialog : DialogFragment() {

    companion object {
        private const val COOKIE_URL = "https://www.catalog-shop.example/shop/pages/cookie_agreement.aspx"

        /**
         * Returns whether COOKIE_URL holds any text, which is true for the constant as written.
         */
        fun hasCookieUrl() = COOKIE_URL.isNotEmpty()
    }

    /**
     * Assigned only in onCreateDialog, and AgreementJsBridge reads it, so the bridge works only
     * after that method has run.
     */
    private lateinit var binding: CookieAgreementDialogBinding

    interface CookieAgreementDialogListener {
        fun onAgreementChanged(isAgree: Boolean)
    }

    /**
     * Passes the result only when P() returns an object implementing
     * CookieAgreementDialogListener; a2() runs either way.
     */
    private fun notifyListenerAndDismiss(dialog: CookieAgreementDialog, isAgree: Boolean) {
        val listener = dialog.P()
        if (listener is CookieAgreementDialogListener) {
            listener.onAgreementChanged(isAgree)
        }
        a2()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        j2(false)
        val inflater = LayoutInflater.from(v())
        binding = CookieAgreementDialogBinding.inflate(inflater, null, false)
        // The third setup argument is left at its default
        binding.webView.setup(v(), { url: String ->
            o.b_2.a_2().a().a(E1(), Uri.parse(url))
            true
        }) { notifyListenerAndDismiss(this, false) }
        binding.webView.loadUrl(COOKIE_URL)
        binding.webView.addJavascriptInterface(AgreementJsBridge(this), "android")

        // Sends a page-view tracking event with a single "channel" parameter.
        val args = HashMap<String, String>()
        args["channel"] = "起動"
        TrackingHelper.trackPage("Cookie利用許諾画面", args)

        val dialog = super.onCreateDialog(savedInstanceState)
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(binding.root)
        // A transparent background plus the MATCH_PARENT layout lets the bound layout fill the
        // whole screen.
        dialog.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(dialog.context, R.color.transparent)))
        dialog.window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        return dialog
    }

    private class AgreementJsBridge(private val dialog: CookieAgreementDialog) {

        // Called on the web view's bridge thread: the listener and the dismissal run on the UI thread.
        @JavascriptInterface
        fun onAgreed() {
            // The posted block runs on the UI thread, so the listener call and the dismissal
            // happen there.
            dialog.binding.webView.post { dialog.notifyListenerAndDismiss(dialog, true) }
        }

    }
}
