/*
 * Holds the swipe refresh layout and the refreshable web view of a page, along with its
 * WebRefreshViewModel. The constructor only stores the views, and RefreshWebBindingImpl maps them
 * from the layout and implements setViewModel.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bookmark.WebRefreshViewModel;

import jp.co.talterix.catalog.view.RefreshableWebView;

public abstract class RefreshWebBinding extends ViewDataBinding {

    public final SwipeRefreshLayout refreshLayout;
    public final RefreshableWebView webView;
    /**
     * Set through the subclass's setViewModel; getViewModel returns null until then.
     */
    protected WebRefreshViewModel viewModel;

    protected RefreshWebBinding(Object _bindingComponent, View _root, int localFieldCount, SwipeRefreshLayout refreshLayout, RefreshableWebView webView) {
        super(_bindingComponent, _root, localFieldCount);
        this.refreshLayout = refreshLayout;
        this.webView = webView;
    }

    public abstract void setViewModel(WebRefreshViewModel webRefreshViewModel);

    @androidx.annotation.Nullable
    public WebRefreshViewModel getViewModel() {
        return viewModel;
    }
}
