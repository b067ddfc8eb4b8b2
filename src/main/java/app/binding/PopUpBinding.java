/*
 * Wraps the root of view_popup without any view fields. It clears the root's tag and registers
 * itself on the root, so the binding can be found from that view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of view_popup: nothing is bound; HomeFragment looks up the popup's views.
 */
public class PopUpBinding extends PlainBinding {
    public PopUpBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }
}
