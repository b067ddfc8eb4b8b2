/*
 * Holds the five views of the coupon thanks layout and the CouponUseViewModel field that a
 * concrete binding fills; subclasses supply the views through the constructor and implement
 * setViewModel.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class CouponThanksBindingBase extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView couponImage;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.ImageView logo;
    @NonNull
    public final android.widget.TextView showStaffText;
    @NonNull
    public final android.widget.TextView thanksText;
    /**
     * Written by the subclass's setViewModel and read in its executeBindings; null until a view
     * model is set.
     */
    protected app.coupon.CouponUseViewModel mViewModel;
    /**
     * Views are assigned by position, so a subclass that passes two TextViews in swapped order
     * still compiles but binds each field to the wrong view.
     */
    protected CouponThanksBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView couponImage
        , android.widget.TextView title
        , android.widget.ImageView logo
        , android.widget.TextView showStaffText
        , android.widget.TextView thanksText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.couponImage = couponImage;
        this.title = title;
        this.logo = logo;
        this.showStaffText = showStaffText;
        this.thanksText = thanksText;
    }
    public abstract void setViewModel(@Nullable app.coupon.CouponUseViewModel viewModel);


    @androidx.annotation.Nullable
    public app.coupon.CouponUseViewModel getViewModel() {
        return mViewModel;
    }
}
