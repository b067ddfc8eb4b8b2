/*
 * Binds a member card view model to a card layout holding three texts and an image. Each of four
 * LiveData sources from the view model has its own observer slot and dirty bit, so a change in one
 * source refreshes only the view fed by it. A new view model (0x10) or invalidateAll (0x20)
 * refreshes all four. setViewModel and the change callbacks only set bits and request a rebind;
 * executeBindings then takes the bits, re-reads the sources whose masks match and writes the
 * views.
 */
package app.binding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.co.talterix.catalog.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import member.ui.MemberCardViewModel;

public class PointInfoBindingImpl extends MemberCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no binding expression are found by these ids and placed in slots 5 to 11. The
     * root takes slot 0 and the four views found by tag take slots 1 to 4.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.customer_number_view, 5);
        sViewsWithIds.put(R.id.title_point_label, 6);
        sViewsWithIds.put(R.id.point_expire_label, 7);
        sViewsWithIds.put(R.id.code_description1, 8);
        sViewsWithIds.put(R.id.code_description2, 9);
        sViewsWithIds.put(R.id.customer_number_label, 10);
        sViewsWithIds.put(R.id.point_label, 11);
    }
    // views
    private final ConstraintLayout rootLayout;

    public PointInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots in total: the root, four tagged views and the seven views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private PointInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 reserves one observer slot per LiveData source, matching
        // indices 0 to 3 passed to updateLiveDataRegistration.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags that mapBindings read to match these views to slots, once the views are
        // held in fields.
        this.rankText.setTag(null);
        this.dateText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bodyText.setTag(null);
        this.iconImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone satisfies every mask in executeBindings (0x31, 0x32, 0x34 and 0x38),
                // so a full invalidation re-reads all four sources.
                mDirtyFlags = 0x20L;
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
    public void setViewModel(MemberCardViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 is part of every source mask, so a new model causes all four LiveData sources
            // to be re-read and re-registered.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 holds the point balance,
        // 1 the QR code, 2 the card number and 3 the point expiry.
        switch (localFieldId) {
            case 0 :
                return onNameChanged((androidx.lifecycle.LiveData) object, fieldId);
            case 1 :
                return onImageChanged((androidx.lifecycle.LiveData) object, fieldId);
            case 2 :
                return onSubtitleChanged((androidx.lifecycle.LiveData) object, fieldId);
            case 3 :
                return onPointChanged((androidx.lifecycle.LiveData) object, fieldId);
        }
        return false;
    }
    private boolean onNameChanged(androidx.lifecycle.LiveData<String> Name, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 sets the bit; the true result lets the base class request a rebind.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onImageChanged(androidx.lifecycle.LiveData<Bitmap> Image, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onSubtitleChanged(androidx.lifecycle.LiveData<String> Subtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPointChanged(androidx.lifecycle.LiveData<String> Point, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits in one locked step keeps any change that arrives during
            // view updates for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData viewModelName = null;
        java.lang.String viewModelNameGetValue = null;
        LiveData viewModelImage = null;
        android.graphics.Bitmap viewModelImageGetValue = null;
        LiveData viewModelSubtitle = null;
        java.lang.String viewModelSubtitleGetValue = null;
        LiveData viewModelPointExpire = null;
        java.lang.String viewModelPointExpireGetValue = null;
        MemberCardViewModel viewModel = this.viewModel;

        // 0x3f covers all six bits, and each inner block tests its own bit plus 0x30. A QR code
        // change sets 0x2, so only the 0x32 block runs and only iconImage is rewritten, while the
        // three texts keep what they showed.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.getPointBalance();
                    }
                    // With no model this registers null, which removes the observer on the
                    // previous model's LiveData in this slot.
                    updateLiveDataRegistration(0, viewModelName);


                    if (viewModelName != null) {
                        // read viewModel.name.getValue()
                        viewModelNameGetValue = (java.lang.String) viewModelName.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.qrCode
                        viewModelImage = viewModel.getQrCode();
                    }
                    updateLiveDataRegistration(1, viewModelImage);


                    if (viewModelImage != null) {
                        // read viewModel.qrCode.getValue()
                        viewModelImageGetValue = (android.graphics.Bitmap) viewModelImage.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cardNumber
                        viewModelSubtitle = viewModel.getCardNumber();
                    }
                    updateLiveDataRegistration(2, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read viewModel.cardNumber.getValue()
                        viewModelSubtitleGetValue = (java.lang.String) viewModelSubtitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pointExpire
                        viewModelPointExpire = viewModel.getPointExpire();
                    }
                    updateLiveDataRegistration(3, viewModelPointExpire);


                    if (viewModelPointExpire != null) {
                        // read viewModel.pointExpire.getValue()
                        viewModelPointExpireGetValue = (java.lang.String) viewModelPointExpire.getValue();
                    }
            }
        }
        // Each view is written only under the same mask its value was read under, so a value left
        // null by a skipped block is never written.
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.rankText, viewModelSubtitleGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.dateText, viewModelPointExpireGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.bodyText, viewModelNameGetValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // A null QR code value, or a missing view model, clears the image.
            this.iconImage.setImageBitmap(viewModelImageGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.name
        flag 1 (0x2L): viewModel.qrCode
        flag 2 (0x4L): viewModel.cardNumber
        flag 3 (0x8L): viewModel.pointExpire
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
