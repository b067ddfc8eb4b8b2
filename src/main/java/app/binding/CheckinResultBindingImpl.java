/*
 * Binds CheckinResultViewModel's five LiveData values to the check-in result views. Each LiveData
 * owns a local field slot (0 message, 1 title, 2 point, 3 visibility, 4 header) and a dirty bit
 * (0x1, 0x2, 0x4, 0x8, 0x10); 0x20 marks a replaced model and 0x40 a full invalidation.
 * onFieldChange and setViewModel set bits under the instance lock and ask for a rebind, and
 * executeBindings takes and clears the bits, then refreshes only the views whose own bit, 0x20 or
 * 0x40 is set. Array indices 0 to 6 hold the bound views and 7 to 18 the views listed by id.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.co.talterix.catalog.scene.checkin.CheckinResultViewModel;
import jp.co.talterix.catalog.R;

public class CheckinResultBindingImpl extends CheckinResultBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map to array slots 7 to 18; slots 0 to 6 are filled by mapBindings with the bound
        // views, and every cast in the constructor relies on this numbering.
        sViewsWithIds.put(R.id.cr_header, 7);
        sViewsWithIds.put(R.id.checkin_result_close_btn, 8);
        sViewsWithIds.put(R.id.image_logo, 9);
        sViewsWithIds.put(R.id.checkin_title, 10);
        sViewsWithIds.put(R.id.cr_point_area, 11);
        sViewsWithIds.put(R.id.checkinpoint_bg, 12);
        sViewsWithIds.put(R.id.plus_text, 13);
        sViewsWithIds.put(R.id.cr_point_text, 14);
        sViewsWithIds.put(R.id.cr_own_point_area, 15);
        sViewsWithIds.put(R.id.cr_pt_text, 16);
        sViewsWithIds.put(R.id.cr_own_point_text, 17);
        sViewsWithIds.put(R.id.checkin_text, 18);
    }
    // views
    private final ConstraintLayout rootLayout;

    public CheckinResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 19 is the array length, one slot for each index 0 to 18; each cast in the next
        // constructor must match the view type placed at that index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private CheckinResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observed local fields, matching the LiveData slots 0 to 4 that
        // onFieldChange switches on; the casts follow the superclass constructor's parameter
        // order, not array order.
        super(bindingComponent, root, 5
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            );
        // Tags are cleared only on the views at indices 0 to 6, the ones that receive bound
        // values.
        this.headerText.setTag(null);
        this.pointsLabel.setTag(null);
        this.headerLayout.setTag(null);
        this.pointText.setTag(null);
        this.totalPointLabel.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bonusLayout.setTag(null);
        setRootTag(root);
        // Sets 0x40 so the first executeBindings reads every LiveData and registers an observer
        // for each.
        invalidateAll();
    }

    /**
     * Called for a LiveData registered in a slot, with localFieldId being that slot. A true result
     * tells the base class a rebind is needed; an unknown slot returns false and changes nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return observeMessageText((LiveData<String>) object, fieldId);
            case 1 :
                return observeTitleText((LiveData<String>) object, fieldId);
            case 2 :
                return observePointText((LiveData<String>) object, fieldId);
            case 3 :
                return observeVisibility((LiveData<Boolean>) object, fieldId);
            case 4 :
                return observeHeaderText((LiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets the bit and returns true; any other fieldId is ignored. The four
     * observers below repeat this pattern, each with its own bit.
     */
    private boolean observeMessageText(LiveData<String> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                boolean result = true;
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return result;
            }
        }
        return false;
    }
    private boolean observeTitleText(LiveData<String> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                boolean result = true;
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return result;
            }
        }
        return false;
    }
    private boolean observePointText(LiveData<String> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                boolean result = true;
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return result;
            }
        }
        return false;
    }
    private boolean observeVisibility(LiveData<Boolean> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                boolean result = true;
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return result;
            }
        }
        return false;
    }
    private boolean observeHeaderText(LiveData<String> liveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                boolean result = true;
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return result;
            }
        }
        return false;
    }

    /**
     * Setting 0x20 makes every block in executeBindings run, since each mask includes it, so all
     * five LiveData are read again from the new model and re-registered; passing null unregisters
     * them and sets the texts from null values.
     */
    @Override
    public void setViewModel(CheckinResultViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copy and clear under the lock, so a change that arrives during this pass sets a fresh
        // bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMessageTextGetValue = null;
        java.lang.String viewModelTitleTextGetValue = null;
        jp.co.talterix.catalog.scene.checkin.CheckinResultViewModel viewModel = this.viewModel;
        java.lang.String viewModelPointTextGetValue = null;
        androidx.lifecycle.LiveData viewModelMessageText = null;
        androidx.lifecycle.LiveData viewModelTitleText = null;
        androidx.lifecycle.LiveData viewModelHeaderText = null;
        androidx.lifecycle.LiveData viewModelPointText = null;
        androidx.lifecycle.LiveData viewModelVisibility = null;
        java.lang.Boolean viewModelVisibilityGetValue = null;
        int bonusLayoutAndroidViewViewGONEViewVISIBLE = 0;
        java.lang.String viewModelHeaderTextGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityGetValue = false;
        int headerLayoutAndroidViewViewVISIBLEViewINVISIBLE = 0;

        // Mask 0x61 is the message bit 0x1 plus 0x20 and 0x40: the message LiveData is re-read
        // when it changed, the model was replaced or everything was invalidated. The other masks
        // follow the same rule with their own bit.
        if ((dirtyFlags & 0x61L) != 0) {


                if (viewModel != null) {
                    // read viewModel.messageText
                    viewModelMessageText = viewModel.getMessageText();
                }
                // Moves the slot 0 observer to the current LiveData, or drops it when the model or
                // its LiveData is null; LiveData delivers changes only once the binding has a
                // lifecycle owner.
                updateLiveDataRegistration(0, viewModelMessageText);


                // A null LiveData or a null value leaves the text null.
                if (viewModelMessageText != null) {
                    // read viewModel.messageText.getValue()
                    viewModelMessageTextGetValue = (java.lang.String) viewModelMessageText.getValue();
                }
        }
        if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    // read viewModel.titleText
                    viewModelTitleText = viewModel.getTitleText();
                }
                updateLiveDataRegistration(1, viewModelTitleText);


                if (viewModelTitleText != null) {
                    // read viewModel.titleText.getValue()
                    viewModelTitleTextGetValue = (java.lang.String) viewModelTitleText.getValue();
                }
        }
        if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    // read viewModel.pointText
                    viewModelPointText = viewModel.getPointText();
                }
                updateLiveDataRegistration(2, viewModelPointText);


                if (viewModelPointText != null) {
                    // read viewModel.pointText.getValue()
                    viewModelPointTextGetValue = (java.lang.String) viewModelPointText.getValue();
                }
        }
        if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.getVisibility();
                }
                updateLiveDataRegistration(3, viewModelVisibility);


                // safeUnbox below turns a null LiveData or null value into false. Example: true
                // gives headerLayout VISIBLE and bonusLayout GONE; false or null gives INVISIBLE
                // and VISIBLE, so only one of them shows at a time.
                if (viewModelVisibility != null) {
                    // read viewModel.visibility.getValue()
                    viewModelVisibilityGetValue = (java.lang.Boolean) viewModelVisibility.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visibility.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelVisibilityGetValue);
            if((dirtyFlags & 0x68L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityGetValue) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visibility.getValue()) ? View.VISIBLE : View.INVISIBLE
                headerLayoutAndroidViewViewVISIBLEViewINVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityGetValue) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.visibility.getValue()) ? View.GONE : View.VISIBLE
                bonusLayoutAndroidViewViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Header text, slot 4 and bit 0x10; read into a local here and applied to the view in the
        // block below.
        if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    // read viewModel.headerText
                    viewModelHeaderText = viewModel.getHeaderText();
                }
                updateLiveDataRegistration(4, viewModelHeaderText);


                if (viewModelHeaderText != null) {
                    // read viewModel.headerText.getValue()
                    viewModelHeaderTextGetValue = (java.lang.String) viewModelHeaderText.getValue();
                }
        }
        // Views are written only after every value is read, each under the same mask that gated
        // its read, so a view never receives a value that was not computed in this pass.
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, viewModelHeaderTextGetValue);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The title value is shown in pointsLabel.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pointsLabel, viewModelTitleTextGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Both visibilities come from the one boolean, so they always change together.
            this.headerLayout.setVisibility(headerLayoutAndroidViewViewVISIBLEViewINVISIBLE);
            this.bonusLayout.setVisibility(bonusLayoutAndroidViewViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pointText, viewModelPointTextGetValue);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The message value is shown in totalPointLabel.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalPointLabel, viewModelMessageTextGetValue);
        }
    }

    /**
     * True from construction until the first executeBindings, and again whenever a bit is set
     * before the next pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0x40 alone is enough here because every mask in executeBindings includes it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
