/*
 * Abstract base that stores a web view, a plain progress bar and a custom progress bar, each set
 * once by a subclass constructor. It also keeps an AuthWebViewModel that subclasses set through
 * setViewModel.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.view.CustomProgressBar;
import member.ui.AuthWebViewModel;

public abstract class WebBinding extends ViewDataBinding {

    // variables
    protected AuthWebViewModel viewModel;
    // views
    @NonNull
    public final WebView webView;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final CustomProgressBar customProgress;

    protected WebBinding(Object _bindingComponent, View _root, int _localFieldCount
        , WebView webView
        , ProgressBar loadingBar
        , CustomProgressBar customProgress
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
        this.loadingBar = loadingBar;
        this.customProgress = customProgress;
    }
    /**
     * Each implementation decides whether a new view model marks the binding dirty.
     */
    public abstract void setViewModel(@Nullable AuthWebViewModel ViewModel);

    @androidx.annotation.Nullable
    public AuthWebViewModel getViewModel() {
        // Returns the last value stored by setViewModel, or null before any call.
        return viewModel;
    }
}
