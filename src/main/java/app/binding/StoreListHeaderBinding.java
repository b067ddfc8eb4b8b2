/*
 * Gives the store list header an image view and a title view as final fields, with no variables or
 * binding logic. Callers fill the views directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.R;

/**
 * The views of store_list_header, handed in by the concrete binding the mapper makes for that layout.
 */
public abstract class StoreListHeaderBinding extends ViewDataBinding {
    @NonNull public final android.widget.ImageView imageView;
    @NonNull public final android.widget.TextView title;

    protected StoreListHeaderBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView imageView, android.widget.TextView title) {
        // localFieldCount is passed on unchanged, because this class observes nothing itself.
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.title = title;
    }

    @NonNull
    public static StoreListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The result is cast to StoreListHeaderBinding, so the class registered for
        // store_list_header must extend it.
        return DataBindingUtil.inflate(inflater, R.layout.store_list_header, parent, attachToParent);
    }
}
