/*
 * Keeps one WebView passed in at construction, plus a GoodsListViewModel that a subclass's
 * setViewModel stores and getViewModel returns.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import goodslist.GoodsListViewModel;

/**
 * Base for a layout holding one WebView and a GoodsListViewModel. Subclasses decide what
 * setViewModel triggers.
 */
public abstract class GoodsListBinding extends ViewDataBinding {
    protected GoodsListViewModel viewModel;
    public final WebView webView;

    protected GoodsListBinding(Object _bindingComponent, View _root, int _localFieldCount, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
    }

    public abstract void setViewModel(GoodsListViewModel ViewModel);

    @androidx.annotation.Nullable
    public GoodsListViewModel getViewModel() {
        // Null until a subclass stores a model; GoodsListBindingImpl stores it without requesting
        // a rebind.
        return viewModel;
    }
}
