/*
 * Declares the order history screen's web view and holds its OrderHistoryViewModel for the
 * subclass to set. getViewModel returns only what setViewModel last stored, or null before that.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.talterix.catalog.view.CustomWebView;
import app.orderhistory.OrderHistoryViewModel;

/**
 * Holds the order history web view and its OrderHistoryViewModel.
 */
public abstract class OrderHistoryWebViewBinding extends PlainBinding {

    // views
    @NonNull
    public final CustomWebView webView;
    // variables
    protected OrderHistoryViewModel mViewModel;

    /**
     * customWebView becomes webView, and there is no other view to pass.
     */
    protected OrderHistoryWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomWebView customWebView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = customWebView;
            }
    /**
     * Implementations must store the model in mViewModel, because getViewModel reads only that
     * field.
     */
    public abstract void setViewModel(@Nullable OrderHistoryViewModel viewModel);

    @androidx.annotation.Nullable
    public OrderHistoryViewModel getViewModel() {
        return mViewModel;
    }
}
