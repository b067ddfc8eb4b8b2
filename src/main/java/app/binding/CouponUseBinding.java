/*
 * Turns a CouponUseViewModel and its CouponDetailData into text, colours, enabled state and
 * visibilities on the coupon detail views. setViewModel and invalidateAll only set bits in
 * mDirtyFlags under the lock and ask for a rebind. executeBindings later copies and clears those
 * bits, computes every value from one snapshot of the model, and then writes all the views.
 * Because every value comes from the one model, any set bit leads to a full rewrite. The
 * constructor ends with invalidateAll, so a first pass runs even before a model is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.R;
import jp.co.talterix.catalog.model.api.CouponDetailData;
import jp.co.talterix.catalog.model.api.CouponResponseKt;

/**
 * Binds a CouponUseViewModel to the coupon detail layout. The bound views are the title, the use
 * button, the unavailable notice, the validity period and three description texts.
 */
public class CouponUseBinding extends DetailBindingBase {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The coupon image is mapped here, but executeBindings never writes to it.
        sViewsWithIds.put(R.id.coupon_image, 8);
    }
    /**
     * This is slot 0, cast to ConstraintLayout, so the layout root must be one.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CouponUseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 is the root, 1 to 7 are the views with bound values, and 8 is the coupon
        // image found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CouponUseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot numbers do not follow the argument order. Each cast must stay matched to its
        // base parameter, because views of the same type would be swapped without any compile
        // error.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        // Bound views are located by their layout tags. Those tags are cleared once the views are
        // mapped.
        this.titleText.setTag(null);
        this.useButton.setTag(null);
        this.unavailableText.setTag(null);
        this.validityPeriodText.setTag(null);
        this.descriptionBottomText.setTag(null);
        this.descriptionMiddleText.setTag(null);
        this.descriptionTopText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial flags with 0x2 and requests the first pass, which
        // renders the empty state until a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The assignment replaces any bits set earlier rather than adding to them. Because any bit
        // triggers a full pass, no pending update is lost.
        synchronized(this) {
                // 0x2 asks for a full pass. It lies inside the 0x3 mask that executeBindings
                // tests, so every view is rewritten.
                mDirtyFlags = 0x2L;
        }
        // The rebind is requested outside the lock, after the flag is set, so the pass it
        // schedules sees the new bit.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including the all-ones initial value that exists before the
            // constructor's invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so a change inside the model never triggers a rebind; only
        // setViewModel or invalidateAll start one.
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.coupon.CouponUseViewModel ViewModel) {
        // The field is written before the lock is taken, and executeBindings reads it again at the
        // start of its pass.
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 makes the next pass reread every value from the new model. Passing null is
            // allowed and resets the views to their empty state.
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's property-change listeners with the id 3 before the rebind is
        // requested.
        notifyPropertyChanged(3);
        // Schedules the pass that applies the new model.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A model set while this pass runs
        // therefore schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so every value in this pass comes from the same
        // model even if setViewModel runs meanwhile.
        final app.coupon.CouponUseViewModel ViewModel = this.viewModel;
        java.lang.String titleString = null;
        java.lang.String unavailableString = null;
        java.lang.String buttonString = null;
        java.lang.String validityPeriodString = null;
        java.lang.String descriptionTopString = null;
        java.lang.String descriptionMiddleString = null;
        java.lang.String descriptionBottomString = null;
        boolean buttonEnabled = false;
        int buttonTextColor = 0;
        int buttonBackgroundColor = 0;
        int unavailableVisibility = 0;
        int descriptionTopVisibility = 0;
        int descriptionMiddleVisibility = 0;
        int descriptionBottomVisibility = 0;

        // Either the model bit or the full-pass bit refreshes everything, since all values come
        // from the one model.
        if ((dirtyFlags & 0x3L) != 0) {
            // The locals start at null or false, so any branch skipped below leaves the
            // empty-state value.
            CouponDetailData couponDetail = null;
            java.lang.Boolean buttonEnabledValue = null;
            boolean available = false;

            // With no model, all texts stay null, the button is disabled, the unavailable notice
            // shows and every description stays visible.
            if (ViewModel != null) {
                // The result is checked for null below, so a model whose detail is not loaded
                // still binds.
                couponDetail = ViewModel.getCouponDetail();
                unavailableString = ViewModel.getUnavailableText();
                // The label is built with the root view's context, the same context used for the
                // validity period.
                buttonString = ViewModel.getButtonLabel(getRoot().getContext());
                // The value is kept as a Boolean object here and unboxed below by safeUnbox.
                buttonEnabledValue = ViewModel.isUsable();
            }
            // A model without loaded detail leaves the title and descriptions null and available
            // false, so the unavailable notice shows.
            if (couponDetail != null) {
                descriptionBottomString = couponDetail.getDescription_bottom();
                descriptionMiddleString = couponDetail.getDescription_middle();
                // available only decides unavailableVisibility; the button state comes from
                // isUsable, not from this flag.
                available = couponDetail.isAvailable();
                descriptionTopString = couponDetail.getDescription_top();
                titleString = couponDetail.getTitle();
            }

            // This call is made even when couponDetail is null, in which case null is what it
            // receives.
            validityPeriodString = CouponResponseKt.validityPeriodString(couponDetail, getRoot().getContext());
            // A null Boolean unboxes to false, so an unknown state leaves the button disabled.
            buttonEnabled = ViewDataBinding.safeUnbox(buttonEnabledValue);
            // a missing description keeps its view visible
            boolean descriptionBottomEmpty = descriptionBottomString != null && descriptionBottomString.isEmpty();
            if ((dirtyFlags & 0x3L) != 0) {
                if (descriptionBottomEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            boolean descriptionMiddleEmpty = descriptionMiddleString != null && descriptionMiddleString.isEmpty();
            if ((dirtyFlags & 0x3L) != 0) {
                if (descriptionMiddleEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (available) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (buttonEnabled) {
                        dirtyFlags |= 0x20L | 0x200L;
                }
                else {
                        dirtyFlags |= 0x10L | 0x100L;
                }
            }
            boolean descriptionTopEmpty = descriptionTopString != null && descriptionTopString.isEmpty();
            if ((dirtyFlags & 0x3L) != 0) {
                if (descriptionTopEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // Only an empty string hides a description. For example, "" gives GONE while null
            // gives VISIBLE.
            descriptionBottomVisibility = ((descriptionBottomEmpty) ? (View.GONE) : (View.VISIBLE));
            // The middle text follows the same rule as the bottom text: it is hidden only by an
            // empty string.
            descriptionMiddleVisibility = ((descriptionMiddleEmpty) ? (View.GONE) : (View.VISIBLE));
            // The notice shows whenever the coupon is not available, including when no detail is
            // loaded.
            unavailableVisibility = ((available) ? (View.GONE) : (View.VISIBLE));
            // An enabled button has white text on black. A disabled button uses the
            // couponButtonNotUse text and background colours.
            buttonTextColor = ((buttonEnabled) ? (getColorFromResource(this.useButton, R.color.white)) : (getColorFromResource(this.useButton, R.color.couponButtonNotUseText)));
            // Example: if isUsable returns null, buttonEnabled is false, so both the text and
            // background colours come from the couponButtonNotUse resources.
            buttonBackgroundColor = getColorFromResource(this.useButton, ((buttonEnabled) ? (R.color.black) : (R.color.couponButtonNotUseBg)));
            descriptionTopVisibility = ((descriptionTopEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // Views are written only after every value is computed, and the writes happen outside the
        // lock.
        if ((dirtyFlags & 0x3L) != 0) {
            // Every view is written on each pass, even when its value is unchanged, because only
            // the 0x3 bits are tested here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleString);
            // The background colour int is wrapped as a drawable before it is set.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.useButton, androidx.databinding.adapters.Converters.convertColorToDrawable(buttonBackgroundColor));
            // The enabled state comes only from isUsable, never from the coupon's available flag.
            this.useButton.setEnabled(buttonEnabled);
            // The label comes from the model, so with no model set the button shows no text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.useButton, buttonString);
            this.useButton.setTextColor(buttonTextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unavailableText, unavailableString);
            // Example: detail whose isAvailable is true gives GONE here. Missing detail gives
            // VISIBLE, showing the model's unavailable text, or null text when no model is set.
            this.unavailableText.setVisibility(unavailableVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.validityPeriodText, validityPeriodString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionBottomText, descriptionBottomString);
            this.descriptionBottomText.setVisibility(descriptionBottomVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionMiddleText, descriptionMiddleString);
            this.descriptionMiddleText.setVisibility(descriptionMiddleVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionTopText, descriptionTopString);
            this.descriptionTopText.setVisibility(descriptionTopVisibility);
        }
    }
    // 0x1: view model changed, 0x2: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
