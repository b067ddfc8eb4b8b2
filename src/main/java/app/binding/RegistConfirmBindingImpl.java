/*
 * Binds a registration view model to the confirmation layout by reading plain getters rather than
 * observing LiveData. The views change only when setViewModel or invalidateAll marks them dirty
 * and a rebind runs. Bit 0x1 marks a new view model and 0x2 a full invalidation. Either bit makes
 * executeBindings re-read six values from the model and rewrite eight texts and ten visibilities.
 * executeBindings takes and clears the bits in one locked step, so a change made during a pass
 * survives to the next.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import member.ui.RegistViewModel;

public class RegistConfirmBindingImpl extends RegistConfirmBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no binding expression are found by these ids and placed in slots 14 to 23. The
     * root takes slot 0 and the thirteen views found by tag take slots 1 to 13.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.confirm_title, 14);
        sViewsWithIds.put(R.id.confirm_subtitle, 15);
        sViewsWithIds.put(R.id.confirm_description, 16);
        sViewsWithIds.put(R.id.confirm_area_scrollview, 17);
        sViewsWithIds.put(R.id.mailAddressTextView, 18);
        sViewsWithIds.put(R.id.passwordTextView, 19);
        sViewsWithIds.put(R.id.phoneNumberTextView, 20);
        sViewsWithIds.put(R.id.confirm_button, 21);
        sViewsWithIds.put(R.id.confirm_back_button, 22);
        sViewsWithIds.put(R.id.progress_bar, 23);
    }
    // views
    private final ConstraintLayout rootLayout;

    public RegistConfirmBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twenty-four slots, one for each view this class passes on or holds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private RegistConfirmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[17]
            , (android.widget.Button) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[21]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (jp.co.talterix.catalog.view.CustomProgressBar) bindings[23]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            );
        // Clears the tags of the thirteen views placed by tag, and below that of the root, once
        // they are held in fields.
        this.birthLabel.setTag(null);
        this.birthValue.setTag(null);
        this.firstNameValue.setTag(null);
        this.lastNameValue.setTag(null);
        this.mailAddressValue.setTag(null);
        this.passwordValue.setTag(null);
        this.phoneNumberValue.setTag(null);
        this.sexNameValue.setTag(null);
        this.zipValue.setTag(null);
        this.firstNameLabel.setTag(null);
        this.lastNameLabel.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sexNameLabel.setTag(null);
        this.zipLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Either 0x2 or 0x1 passes the single 0x3 mask used in executeBindings, so both
                // lead to a full rebind.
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
    public void setViewModel(RegistViewModel ViewModel) {
        // The model is stored before the 0x1 bit is set, so the next pass reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable field is ever registered to report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a bit set while the views are written is kept
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String registInfoBirth = null;
        java.lang.String registInfoFirstName = null;
        java.lang.String registInfoLastName = null;
        java.lang.String registInfoSexName = null;
        int viewModelWebLoggedInGetValueViewVISIBLEViewGONE = 0;
        int viewModelLoggedInGetValueViewVISIBLEViewGONE = 0;
        int viewModelHasErrorGetValueViewVISIBLEViewGONE = 0;
        boolean viewModelCompletedGetValue = false;
        java.lang.String registInfoZip = null;
        java.lang.String registInfoMailAddress = null;
        java.lang.String registInfoPassword = null;
        boolean viewModelHasErrorGetValue = false;
        java.lang.String registInfoPhoneNumber = null;
        boolean viewModelWebLoggedInGetValue = false;
        // The field is read once into a local, so the whole pass works from one model even if
        // setViewModel runs meanwhile.
        RegistViewModel viewModel = mViewModel;
        boolean viewModelAgreedGetValue = false;
        int viewModelAgreedGetValueViewVISIBLEViewGONE = 0;
        jp.co.talterix.catalog.model.data.RegistInfoData viewModelRegistInfoGetValue = null;
        int viewModelCompletedGetValueViewVISIBLEViewGONE = 0;
        boolean viewModelLoggedInGetValue = false;

        if ((dirtyFlags & 0x3L) != 0) {


            if ((dirtyFlags & 0x3L) != 0) {

                    // With no model, every boolean stays false and registInfo stays null. All ten
                    // visibility-bound views then become GONE and the eight value texts are set to
                    // null.
                    if (viewModel != null) {
                        // read viewModel.webLoggedIn
                        viewModelWebLoggedInGetValue = viewModel.getWebLoggedIn();
                        // read viewModel.registInfo
                        viewModelRegistInfoGetValue = viewModel.getRegistInfo();
                        // read viewModel.agreed
                        viewModelAgreedGetValue = viewModel.getAgreed();
                        // read viewModel.completed
                        viewModelCompletedGetValue = viewModel.getCompleted();
                        // read viewModel.loggedIn
                        viewModelLoggedInGetValue = viewModel.getLoggedIn();
                        // read viewModel.hasError
                        viewModelHasErrorGetValue = viewModel.getHasError();
                    }
                // Each boolean records its branch in a pair of bits in the local copy: webLoggedIn
                // sets 0x800 or 0x400, agreed 0x80 or 0x40, completed 0x200 or 0x100, loggedIn 0x8
                // or 0x4, and hasError 0x20 or 0x10.
                if((dirtyFlags & 0x3L) != 0) {
                    if(viewModelWebLoggedInGetValue) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(viewModelAgreedGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(viewModelCompletedGetValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(viewModelLoggedInGetValue) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(viewModelHasErrorGetValue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read viewModel.webLoggedIn ? View.VISIBLE : View.GONE
                viewModelWebLoggedInGetValueViewVISIBLEViewGONE = ((viewModelWebLoggedInGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.agreed ? View.VISIBLE : View.GONE
                viewModelAgreedGetValueViewVISIBLEViewGONE = ((viewModelAgreedGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.completed ? View.VISIBLE : View.GONE
                viewModelCompletedGetValueViewVISIBLEViewGONE = ((viewModelCompletedGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.loggedIn ? View.VISIBLE : View.GONE
                viewModelLoggedInGetValueViewVISIBLEViewGONE = ((viewModelLoggedInGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.hasError ? View.VISIBLE : View.GONE
                viewModelHasErrorGetValueViewVISIBLEViewGONE = ((viewModelHasErrorGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // A null registInfo leaves all eight strings null, and they are still written to
                // the value texts below.
                if((dirtyFlags & 0x3L) != 0) {
                    if(viewModelRegistInfoGetValue != null) {
                        // read viewModel.registInfo.getZip()
                        registInfoZip = viewModelRegistInfoGetValue.getZip();
                        // read viewModel.registInfo.getPhoneNumber()
                        registInfoPhoneNumber = viewModelRegistInfoGetValue.getPhoneNumber();
                        // read viewModel.registInfo.getFirstName()
                        registInfoFirstName = viewModelRegistInfoGetValue.getFirstName();
                        // read viewModel.registInfo.getBirth()
                        registInfoBirth = viewModelRegistInfoGetValue.getBirth();
                        // read viewModel.registInfo.getPassword()
                        registInfoPassword = viewModelRegistInfoGetValue.getPassword();
                        // read viewModel.registInfo.getMailAddress()
                        registInfoMailAddress = viewModelRegistInfoGetValue.getMailAddress();
                        // read viewModel.registInfo.getLastName()
                        registInfoLastName = viewModelRegistInfoGetValue.getLastName();
                        // read viewModel.registInfo.getSexName()
                        registInfoSexName = viewModelRegistInfoGetValue.getSexName();
                    }
                }
            }
        }
        // completed shows or hides the birth label and value, webLoggedIn the first-name pair,
        // loggedIn the last-name pair, agreed the sex-name pair and hasError the zip pair. Mail,
        // password and phone values only get text. For example, completed true and hasError false
        // shows the birth pair and hides the zip pair.
        if ((dirtyFlags & 0x3L) != 0) {

            this.birthLabel.setVisibility(viewModelCompletedGetValueViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.birthValue, registInfoBirth);
            this.birthValue.setVisibility(viewModelCompletedGetValueViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.firstNameValue, registInfoFirstName);
            this.firstNameValue.setVisibility(viewModelWebLoggedInGetValueViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.lastNameValue, registInfoLastName);
            this.lastNameValue.setVisibility(viewModelLoggedInGetValueViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mailAddressValue, registInfoMailAddress);
            TextViewBindingAdapter.setText(this.passwordValue, registInfoPassword);
            TextViewBindingAdapter.setText(this.phoneNumberValue, registInfoPhoneNumber);
            TextViewBindingAdapter.setText(this.sexNameValue, registInfoSexName);
            this.sexNameValue.setVisibility(viewModelAgreedGetValueViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.zipValue, registInfoZip);
            this.zipValue.setVisibility(viewModelHasErrorGetValueViewVISIBLEViewGONE);
            this.firstNameLabel.setVisibility(viewModelWebLoggedInGetValueViewVISIBLEViewGONE);
            this.lastNameLabel.setVisibility(viewModelLoggedInGetValueViewVISIBLEViewGONE);
            this.sexNameLabel.setVisibility(viewModelAgreedGetValueViewVISIBLEViewGONE);
            this.zipLabel.setVisibility(viewModelHasErrorGetValueViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
