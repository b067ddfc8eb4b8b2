/*
 * Exposes a store list row's arrow image and store name as final fields that the subclass
 * constructor sets once. It also inflates the store_list_row layout into a binding of this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.R;

public abstract class StoreListRowBinding extends ViewDataBinding {
    public final android.widget.ImageView menuArrow;
    public final android.widget.TextView storeName;

    protected StoreListRowBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView menuArrow, android.widget.TextView storeName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuArrow = menuArrow;
        this.storeName = storeName;
    }
    /**
     * Passes the default binding component from DataBindingUtil, so callers never have to supply
     * one.
     */
    public static StoreListRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static StoreListRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // inflateInternal inflates the layout and returns the binding made for it. The cast throws
        // ClassCastException unless that binding extends this class.
        return (StoreListRowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.store_list_row, root, attachToRoot, bindingComponent);
    }
}
