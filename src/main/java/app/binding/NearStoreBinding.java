/*
 * Abstract binding for the view_near_store layout, holding three TextViews and an ImageView that a
 * concrete subclass supplies. The static inflate methods inflate that layout and return the
 * binding that the data binding library creates for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class NearStoreBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView addressText;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView distanceText;
    protected NearStoreBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView nameText
        , android.widget.TextView addressText
        , android.widget.ImageView icon
        , android.widget.TextView distanceText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.addressText = addressText;
        this.icon = icon;
        this.distanceText = distanceText;
    }
    /**
     * Uses the default DataBindingComponent set through DataBindingUtil, which is null when none
     * has been set.
     */
    @NonNull
    public static NearStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static NearStoreBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
        // The cast assumes the binding created for view_near_store extends this class; if it does
        // not, the cast fails with a ClassCastException.
        return (NearStoreBinding)inflateInternal(inflater, jp.co.talterix.catalog.R.layout.view_near_store, root, attachToRoot, _bindingComponent);
    }
}
