/*
 * Exposes a web view screen's WebView and ProgressBar as final fields that the subclass
 * constructor sets once. It also inflates the custom_web_view layout into a binding of this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.R;

public abstract class CustomWebViewBinding extends ViewDataBinding {
    public final android.webkit.WebView webView;
    public final android.widget.ProgressBar progressBar;

    protected CustomWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.webkit.WebView webView, android.widget.ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
        this.progressBar = progressBar;
    }
    /**
     * Passes the default binding component from DataBindingUtil, so callers never have to supply
     * one.
     */
    public static CustomWebViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static CustomWebViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal inflates the layout and returns the binding made for it. The cast throws
        // ClassCastException unless that binding extends this class.
        return (CustomWebViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.custom_web_view, root, attachToRoot, bindingComponent);
    }
}
