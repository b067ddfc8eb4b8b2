/*
 * Holds the eight coupon detail views as public final fields, together with the CouponUseViewModel
 * that a subclass's setViewModel stores; getViewModel reads it back.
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
 * The views of fragment_coupon_use, handed in by the concrete binding the mapper makes for that layout.
 */
public abstract class DetailBindingBase extends ViewDataBinding {
    /**
     * CouponUseBinding locates this view by id, unlike the seven views below, and its
     * executeBindings never writes to it.
     */
    @NonNull public final android.widget.ImageView image;
    @NonNull public final android.widget.TextView titleText;
    @NonNull public final android.widget.Button useButton;
    @NonNull public final android.widget.TextView validityPeriodText;
    @NonNull public final android.widget.TextView unavailableText;
    @NonNull public final android.widget.TextView descriptionBottomText;
    @NonNull public final android.widget.TextView descriptionMiddleText;
    @NonNull public final android.widget.TextView descriptionTopText;

    /**
     * Assigned by the subclass's setViewModel, which in CouponUseBinding also flags a rebind.
     */
    protected app.coupon.CouponUseViewModel viewModel;

    /**
     * The parameter order differs from the slot numbers CouponUseBinding uses. For example,
     * validityPeriodText takes slot 3 and unavailableText takes slot 7; both are TextViews, so a
     * swap would still compile.
     */
    protected DetailBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView image, android.widget.TextView titleText, android.widget.Button useButton, android.widget.TextView validityPeriodText, android.widget.TextView unavailableText, android.widget.TextView descriptionBottomText, android.widget.TextView descriptionMiddleText, android.widget.TextView descriptionTopText) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.titleText = titleText;
        this.useButton = useButton;
        this.validityPeriodText = validityPeriodText;
        this.unavailableText = unavailableText;
        this.descriptionBottomText = descriptionBottomText;
        this.descriptionMiddleText = descriptionMiddleText;
        this.descriptionTopText = descriptionTopText;
    }

    @NonNull
    public static DetailBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns whatever binding the mapper builds for fragment_coupon_use; CouponUseBinding is
        // a subclass of this type.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_coupon_use, parent, attachToParent);
    }

    public abstract void setViewModel(@Nullable app.coupon.CouponUseViewModel viewModel);

    @Nullable
    public app.coupon.CouponUseViewModel getViewModel() {
        // Null until setViewModel runs, or after it runs with null.
        return viewModel;
    }
}
