/*
 * Binds the coupon thanks layout to a CouponUseViewModel and writes the coupon detail's title into
 * the title TextView. The constructor maps the layout's views into a six-slot array, hands them to
 * CouponThanksBindingBase, and calls invalidateAll so a first binding pass is queued. setViewModel
 * and invalidateAll set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings later takes and clears those bits and, if any are set, reads the title again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.talterix.catalog.R;

public class CouponThanksBinding extends CouponThanksBindingBase {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots for mapBindings, with slot 0 as the root layout. Slot 1, the
     * title, is not listed here, so it is filled from the layout rather than from this id map.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.coupon_image, 2);
        sViewsWithIds.put(R.id.thanks_textview, 3);
        sViewsWithIds.put(R.id.show_staff_textview, 4);
        sViewsWithIds.put(R.id.logo, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CouponThanksBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CouponThanksBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.title.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is replaced by 0x2. Both bits
                // lead executeBindings down the same path, so the outcome is the same.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable app.coupon.CouponUseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags inside one lock means a setViewModel that lands
            // during the pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final app.coupon.CouponUseViewModel ViewModel = this.mViewModel;
        jp.co.talterix.catalog.model.api.CouponDetailData MyCouponsData = null;
        java.lang.String MyCouponsDataTitleString = null;

        // For example, after setViewModel the flags are 0x1; 0x1 & 0x3 is nonzero, so the title is
        // read again.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null view model or a null coupon detail leaves the title string null, and null is
            // what gets written to the TextView.
            if (ViewModel != null) {
                MyCouponsData = ViewModel.getCouponDetail();
            }
            if (MyCouponsData != null) {
                MyCouponsDataTitleString = MyCouponsData.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, MyCouponsDataTitleString);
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
