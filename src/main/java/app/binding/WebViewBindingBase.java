/*
 * Abstract binding holding a CustomToolbar, a WebView, a LinearLayout and four ImageButtons, all
 * final and supplied through a subclass's constructor. It declares no view model, setter or
 * inflate method.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WebViewBindingBase extends ViewDataBinding {
    @NonNull
    public final jp.co.talterix.catalog.view.CustomToolbar toolbar;
    @NonNull
    public final android.webkit.WebView webView;
    @NonNull
    public final android.widget.ImageButton backButton;
    @NonNull
    public final android.widget.LinearLayout footer;
    @NonNull
    public final android.widget.ImageButton otherButton;
    @NonNull
    public final android.widget.ImageButton prevButton;
    @NonNull
    public final android.widget.ImageButton refreshButton;
    /**
     * The four ImageButtons share one type, so their order in a subclass's call is the only thing
     * that ties each field to the right view.
     */
    protected WebViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , jp.co.talterix.catalog.view.CustomToolbar toolbar
        , android.webkit.WebView webView
        , android.widget.ImageButton backButton
        , android.widget.LinearLayout footer
        , android.widget.ImageButton otherButton
        , android.widget.ImageButton prevButton
        , android.widget.ImageButton refreshButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.webView = webView;
        this.backButton = backButton;
        this.footer = footer;
        this.otherButton = otherButton;
        this.prevButton = prevButton;
        this.refreshButton = refreshButton;
    }

}
