/*
 * Locates the coupon item's image and three texts once, when the binding is built, and keeps them
 * as fields that the screen writes to directly.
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
 * The views of coupon_list_item_a. Nothing is bound by expression; the screen fills the views.
 */
public class CouponListItemABinding extends PlainBinding {
    /**
     * The ids map to slots 1 to 4, and slot 0 is the tagged root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.coupon_image, 1);
        sViewsWithIds.put(R.id.coupon_title, 2);
        sViewsWithIds.put(R.id.coupon_description, 3);
        sViewsWithIds.put(R.id.coupon_validity_period, 4);
    }

    @NonNull public final android.widget.ImageView image;
    @NonNull public final android.widget.TextView title;
    @NonNull public final android.widget.TextView description;
    @NonNull public final android.widget.TextView validityPeriod;

    public CouponListItemABinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 and the four ids at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private CouponListItemABinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast uses the slot given to that id in the static map, so any change to the map
        // needs the matching index here.
        this.image = (android.widget.ImageView) bindings[1];
        this.title = (android.widget.TextView) bindings[2];
        this.description = (android.widget.TextView) bindings[3];
        this.validityPeriod = (android.widget.TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static CouponListItemABinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The result type is inferred, so the mapper must create this class for
        // coupon_list_item_a, or the assignment fails with a cast error.
        return DataBindingUtil.inflate(inflater, R.layout.coupon_list_item_a, parent, attachToParent);
    }
}
