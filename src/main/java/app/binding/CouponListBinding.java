/*
 * Maps the coupon list screen's list, pull-to-refresh container and message text into three slots
 * and passes them to ListBinding. It also stores a CouponListViewModel through setViewModel.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.talterix.catalog.R;

/**
 * The concrete binding of fragment_coupon_list: it maps the views for ListBinding; nothing is bound by expression.
 */
public class CouponListBinding extends ListBinding {
    /**
     * Each id's slot number here is the index that the private constructor reads back.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.coupon_list, 1);
        sViewsWithIds.put(R.id.coupon_swipe_refresh, 2);
        sViewsWithIds.put(R.id.coupon_message, 3);
    }

    public CouponListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0 and the three ids at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private CouponListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[1], (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2], (android.widget.TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @Override
    public void setViewModel(@Nullable app.coupon.CouponListViewModel viewModel) {
        // This only stores the model; no rebind is requested and no view changes here.
        this.mViewModel = viewModel;
    }
}
