/*
 * Holds a list-item layout's title, subtitle, action text and icon views as final fields on a
 * data-binding base class.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding extends ViewDataBinding {
    public final TextView actionText;
    public final ImageView iconImage;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * Forwards the component, root and observed-field count to the base binding, then keeps each
     * view as passed.
     */
    protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView actionText, ImageView iconImage, TextView subtitleText, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionText = actionText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}
