/*
 * Declares the two views of view_nav_other_item, an arrow image and a label, as final fields that
 * the constructor sets once. It holds no state beyond them. inflate goes through DataBindingUtil,
 * which picks the concrete subclass.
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
 * The views of view_nav_other_item, handed in by the concrete binding the mapper makes for that layout.
 */
public abstract class NavOtherItemBindingBase extends ViewDataBinding {
    @NonNull public final android.widget.ImageView arrowImage;
    @NonNull public final android.widget.TextView labelText;

    protected NavOtherItemBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView arrowImage, android.widget.TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.arrowImage = arrowImage;
        this.labelText = labelText;
    }

    @NonNull
    public static NavOtherItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The returned binding is cast to this base type, so any class the mapper registers for
        // view_nav_other_item must extend it.
        return DataBindingUtil.inflate(inflater, R.layout.view_nav_other_item, parent, attachToParent);
    }
}
