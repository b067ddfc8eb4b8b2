/*
 * Holds a store row's arrow image and store name as final fields.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class StoreRowBinding extends ViewDataBinding {
    public final android.widget.ImageView menuArrow;
    public final android.widget.TextView storeName;

    /**
     * Each field is set once here by a subclass constructor, and this class has no inflate helpers
     * of its own.
     */
    protected StoreRowBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.ImageView menuArrow, android.widget.TextView storeName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuArrow = menuArrow;
        this.storeName = storeName;
    }
}
