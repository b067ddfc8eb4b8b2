/*
 * Locates the coupon store list screen's progress bar, search area, search field and list when the
 * binding is built. It also holds a CouponStoreListViewModel that the screen sets and reads back.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import jp.co.talterix.catalog.R;

/**
 * The views of fragment_coupon_store_list. Nothing is bound by expression; the screen fills the views.
 */
public class CouponStoreListBinding extends PlainBinding {
    /**
     * The four ids take slots 1 to 4, matching the casts in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.coupon_store_progress, 1);
        sViewsWithIds.put(R.id.coupon_store_search_area, 2);
        sViewsWithIds.put(R.id.coupon_store_search, 3);
        sViewsWithIds.put(R.id.coupon_store_list, 4);
    }

    @NonNull public final jp.co.talterix.catalog.view.CustomProgressBar progressBar;
    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout searchArea;
    @NonNull public final android.widget.SearchView searchView;
    @NonNull public final androidx.recyclerview.widget.RecyclerView couponStoreListRecyclerView;

    public CouponStoreListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and the four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private CouponStoreListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.progressBar = (jp.co.talterix.catalog.view.CustomProgressBar) bindings[1];
        this.searchArea = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        // This is the platform SearchView, not the AndroidX one, so the layout must use that class
        // or this cast fails.
        this.searchView = (android.widget.SearchView) bindings[3];
        this.couponStoreListRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static CouponStoreListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The mapper must return this class for fragment_coupon_store_list, because the inferred
        // result type is cast to it.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_coupon_store_list, parent, attachToParent);
    }

    @Nullable
    protected app.coupon.CouponStoreListViewModel viewModel;

    public void setViewModel(@Nullable app.coupon.CouponStoreListViewModel viewModel) {
        // The model is only stored; no rebind is requested and no view changes.
        this.viewModel = viewModel;
    }

    @Nullable
    public app.coupon.CouponStoreListViewModel getViewModel() {
        // Null until setViewModel is called, or after it is called with null.
        return viewModel;
    }
}
