/*
 * Creates an OrderHistoryWebViewBinding over a mapped fragment_order_history_webview root and
 * passes it the web view found by order_history_webview. It observes nothing, so setViewModel only
 * stores the model and requests no rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.talterix.catalog.R;

/**
 * The concrete binding of fragment_order_history_webview: it maps the views for OrderHistoryWebViewBinding; nothing is bound by expression.
 */
public class OrderHistoryWebViewBindingImpl extends OrderHistoryWebViewBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.order_history_webview, 1);
    }

    public OrderHistoryWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root and 1 is the web view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private OrderHistoryWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (jp.co.talterix.catalog.view.CustomWebView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @Override
    public void setViewModel(@Nullable app.orderhistory.OrderHistoryViewModel viewModel) {
        // No rebind is requested, and the inherited executeBindings is empty, so a new model
        // changes no view.
        this.mViewModel = viewModel;
    }
}
