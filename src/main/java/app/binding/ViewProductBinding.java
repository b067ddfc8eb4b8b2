/*
 * Declares a product row's date, image and name views as final fields that the subclass sets once
 * through the constructor. It has no variables and no inflate helper.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The views of view_product (one ordered product): its image, the order date and the product name.
 */
public abstract class ViewProductBinding extends ViewDataBinding {
    @NonNull public final TextView orderDate;
    @NonNull public final ImageView productImage;
    @NonNull public final TextView productName;

    /**
     * orderDate and productName are both TextViews, so their argument order must be kept.
     */
    protected ViewProductBinding(Object bindingComponent, View root, int localFieldCount,
            TextView orderDate, ImageView productImage, TextView productName) {
        super(bindingComponent, root, localFieldCount);
        this.orderDate = orderDate;
        this.productImage = productImage;
        this.productName = productName;
    }
}
