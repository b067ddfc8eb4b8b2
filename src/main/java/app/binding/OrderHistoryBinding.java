/*
 * Maps one order history row from fragment_history into three final view fields. It either wraps
 * an already inflated root or comes from inflate through DataBindingUtil. Either way the views are
 * looked up once and never rebound.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import jp.co.talterix.catalog.R;

/**
 * One order history row (fragment_history): the goods image and two texts. Nothing is bound by
 * expression; OrderHistoryAdapter fills the views.
 */
public class OrderHistoryBinding extends PlainBinding {
    /**
     * Keys are view ids and values are the slot each view lands in. The slot numbers must match
     * the indices read in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.price, 3);
    }

    @NonNull public final ImageView image;
    @NonNull public final TextView title;
    @NonNull public final TextView price;

    public OrderHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, and 1 to 3 are the image, title and price.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private OrderHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.image = (ImageView) bindings[1];
        this.title = (TextView) bindings[2];
        this.price = (TextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static OrderHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns whichever binding the mapper makes for fragment_history, cast to this class.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_history, parent, attachToParent);
    }
}
