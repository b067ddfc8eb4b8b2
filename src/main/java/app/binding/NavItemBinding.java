/*
 * Maps the two views of view_nav_item, an icon and a label, into final fields so that callers can
 * fill them directly. As a PlainBinding it never binds or rebinds anything. It is built either
 * over an already inflated root or through inflate, which goes through DataBindingUtil.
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
 * The views of view_nav_item. Nothing is bound by expression; the screen fills the views.
 */
public class NavItemBinding extends PlainBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.nav_item_icon, 1);
        sViewsWithIds.put(R.id.nav_item_text, 2);
    }

    @NonNull public final android.widget.ImageView iconImage;
    @NonNull public final android.widget.TextView textLabel;

    public NavItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root, and 1 and 2 are the icon and the label, found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private NavItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.iconImage = (android.widget.ImageView) bindings[1];
        this.textLabel = (android.widget.TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static NavItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The generic result is cast to NavItemBinding, so the binding the mapper creates for
        // view_nav_item must be this class.
        return DataBindingUtil.inflate(inflater, R.layout.view_nav_item, parent, attachToParent);
    }
}
