/*
 * Declares the sign-up web view screen's views, a WebView with two progress bars, and holds a
 * SignUpWebViewModel for the subclass. The views are fixed at construction. The model is stored by
 * the subclass's setViewModel and returned by getViewModel, and it is null until then.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.R;

/**
 * The views of fragment_sign_up_webview, handed in by the concrete binding the mapper makes for that layout.
 */
public abstract class WebProgressBindingBase extends ViewDataBinding {
    @NonNull public final android.webkit.WebView frameWebView;
    /**
     * A platform ProgressBar, separate from customProgressBar.
     */
    @NonNull public final android.widget.ProgressBar fwProgressBar;
    @NonNull public final jp.co.talterix.catalog.view.CustomProgressBar customProgressBar;

    /**
     * getViewModel reads this field, so setViewModel implementations must store the model here.
     */
    protected member.ui.SignUpWebViewModel viewModel;

    protected WebProgressBindingBase(Object bindingComponent, View root, int localFieldCount, android.webkit.WebView frameWebView, android.widget.ProgressBar fwProgressBar, jp.co.talterix.catalog.view.CustomProgressBar customProgressBar) {
        super(bindingComponent, root, localFieldCount);
        this.frameWebView = frameWebView;
        this.fwProgressBar = fwProgressBar;
        this.customProgressBar = customProgressBar;
    }

    @NonNull
    public static WebProgressBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The binding the mapper creates for fragment_sign_up_webview is cast to this base type.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up_webview, parent, attachToParent);
    }

    public abstract void setViewModel(@Nullable member.ui.SignUpWebViewModel viewModel);

    @Nullable
    public member.ui.SignUpWebViewModel getViewModel() {
        return viewModel;
    }
}
