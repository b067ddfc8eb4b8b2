/*
 * Locates the store name text of a coupon store list row once, when the binding is built, for the
 * screen to fill.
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
 * The views of coupon_store_list_item. Nothing is bound by expression; the screen fills the views.
 */
public class CouponStoreListItemBinding extends PlainBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The store name is the only view found by id, and it takes slot 1.
        sViewsWithIds.put(R.id.store_name, 1);
    }

    @NonNull public final android.widget.TextView storeName;

    public CouponStoreListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the tagged root at 0 and the store name at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private CouponStoreListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.storeName = (android.widget.TextView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static CouponStoreListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The mapper must build this class for coupon_store_list_item, since the inferred return
        // type is cast to it.
        return DataBindingUtil.inflate(inflater, R.layout.coupon_store_list_item, parent, attachToParent);
    }
}
