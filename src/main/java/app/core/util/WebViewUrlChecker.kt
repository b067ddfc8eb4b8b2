/*
 * Decides for each URL whether the web view loads it or another app opens it, and loads pages with
 * the analytics parameter added.
 */
package app.core.util

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import app.tracking.TrackingHelper

/**
 * What the app's web views do with a URL.
 */
object WebViewUrlChecker {

    /**
     * true when the app handles the URL itself instead of loading it in the web view: anything but
     * http(s) (tel:, mailto:, store links, the app's own scheme) goes to whatever handles it.
     */
    fun handleUrl(webView: WebView, url: String): Boolean {
        val uri = Uri.parse(url)
        // A URL without a scheme parses with a null scheme, so it is also handed to the system
        // rather than loaded.
        if (uri.scheme == "http" || uri.scheme == "https") return false
        try {
            // NEW_TASK lets the start work even when the web view's context is not an activity.
            webView.context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            // Nothing handles it: the page stays as it is.
        }
        return true
    }

    /** Loads the URL with the analytics visitor id, or as it is when there is none. */
    fun loadAdobeUrl(webView: WebView, url: String) {
        webView.loadUrl(TrackingHelper.addTrackingParameter(url).ifEmpty { url })
    }
}
