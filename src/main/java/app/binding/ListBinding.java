/*
 * Holds a list screen's binding views (a RecyclerView, a message TextView and a
 * SwipeRefreshLayout) on top of PlainBinding, plus a CouponListViewModel slot. Subclasses
 * implement setViewModel, which is the place that fills mViewModel for getViewModel to return.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.coupon.CouponListViewModel;

public abstract class ListBinding extends PlainBinding {

    // views
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView messageView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    // variables
    protected CouponListViewModel mViewModel;

    /**
     * Argument order is recycler view, swipe refresh, then text view, and the text view lands in
     * messageView, so callers must keep that order.
     */
    protected ListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView6
        , SwipeRefreshLayout swipeRefresh
        , TextView textView5
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView6;
        this.messageView = textView5;
        this.swipeRefresh = swipeRefresh;
            }
    public abstract void setViewModel(@Nullable CouponListViewModel viewModel);

    @androidx.annotation.Nullable
    public CouponListViewModel getViewModel() {
        return mViewModel;
    }
}
