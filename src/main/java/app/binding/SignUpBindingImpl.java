/*
 * Binds a sign-up form layout two ways to a SignUpViewModel. Writes from the model are driven by
 * mDirtyFlags: setViewModel, invalidateAll and changes to the observed birthday field set bits
 * under the object's lock and request a rebind. executeBindings later takes and clears those bits
 * and updates only the views whose masks match. Edits go the other way through the inverse
 * listeners, which are attached to the text views on a full rebind and call the view model's
 * setters. The birthday field is the only observed value; the other texts are re-read only when
 * the view model is replaced or everything is invalidated.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import jp.co.talterix.catalog.R;
import member.ui.SignUpViewModel;

public class SignUpBindingImpl extends FormBindingBase {

    /**
     * No included layouts are bound, so null is handed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the IDs of six views with no binding expression to slots 9 to 14 of the bindings array;
     * slots 0 to 8 hold the views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sign_up_title, 9);
        sViewsWithIds.put(R.id.sign_up_subtitle, 10);
        sViewsWithIds.put(R.id.sign_up_description, 11);
        sViewsWithIds.put(R.id.sign_up_area_scrollview, 12);
        sViewsWithIds.put(R.id.sign_up_confirm_button, 13);
        sViewsWithIds.put(R.id.sign_up_back_button, 14);
    }

    // listeners
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the title view's current text into the view model's birthday field. If the view
            // model or the field is null, the edit is dropped.
            String inVal = TextViewBindingAdapter.getTextString(titleText);
            SignUpViewModel viewModel = SignUpBindingImpl.this.viewModel;
            if (viewModel != null) {
                ObservableField<String> viewModelBirthday = viewModel.getBirthday();
                if (viewModelBirthday != null) {
                    viewModelBirthday.set(inVal);
                }
            }
        }
    };
    /**
     * Inverse listener for nameInput: copies its text into the view model's last name, and does
     * nothing while no view model is set.
     */
    private InverseBindingListener subtitleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inVal = TextViewBindingAdapter.getTextString(nameInput);
            SignUpViewModel viewModel = SignUpBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.setLastName(inVal);
            }
        }
    };
    /**
     * Same pattern for emailInput, writing through setEmail.
     */
    private InverseBindingListener descriptionListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inVal = TextViewBindingAdapter.getTextString(emailInput);
            SignUpViewModel viewModel = SignUpBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.setEmail(inVal);
            }
        }
    };
    /**
     * Same pattern for phoneInput, writing through setPhone.
     */
    private InverseBindingListener areaListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inVal = TextViewBindingAdapter.getTextString(phoneInput);
            SignUpViewModel viewModel = SignUpBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.setPhone(inVal);
            }
        }
    };
    /**
     * Same pattern for addressInput, writing through setKana.
     */
    private InverseBindingListener confirmListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inVal = TextViewBindingAdapter.getTextString(addressInput);
            SignUpViewModel viewModel = SignUpBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.setKana(inVal);
            }
        }
    };
    /**
     * Same pattern for memoInput, writing through setPassword.
     */
    private InverseBindingListener backListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inVal = TextViewBindingAdapter.getTextString(memoInput);
            SignUpViewModel viewModel = SignUpBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.setPassword(inVal);
            }
        }
    };
    /**
     * Same pattern for extraInput, writing through setPasswordConfirm.
     */
    private InverseBindingListener storeNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inVal = TextViewBindingAdapter.getTextString(extraInput);
            SignUpViewModel viewModel = SignUpBindingImpl.this.viewModel;
            if (viewModel != null) {
                viewModel.setPasswordConfirm(inVal);
            }
        }
    };
    // bit 0: observable title text, bit 1: view model, bit 2: full rebind
    private long mDirtyFlags = -1L;

    /**
     * Collects 15 views from the root layout into one array, placing untagged views at the slots
     * sViewsWithIds gives, and hands it to the private constructor.
     */
    public SignUpBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    /**
     * Passes one observed local field (the birthday slot) and the views to the base binding. It
     * then clears the tags used to locate bound views and calls invalidateAll, so the first
     * executeBindings fills every view and attaches the listeners.
     */
    private SignUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (NestedScrollView) bindings[12]
                , (Button) bindings[14]
                , (TextView) bindings[6]
                , (Button) bindings[13]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[11]
                , (EditText) bindings[4]
                , (EditText) bindings[3]
                , (EditText) bindings[1]
                , (EditText) bindings[2]
                , (EditText) bindings[7]
                , (Spinner) bindings[5]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                , (EditText) bindings[8]
        );
        this.titleText.setTag(null);
        this.rootLayout.setTag(null);
        this.nameInput.setTag(null);
        this.emailInput.setTag(null);
        this.phoneInput.setTag(null);
        this.addressInput.setTag(null);
        this.memoInput.setTag(null);
        this.genderSpinner.setTag(null);
        this.extraInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * True while any dirty bit is set, meaning executeBindings still has work to do.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 0 is the birthday ObservableField registered in executeBindings; any other id is
     * ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeObservableText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 sets bit 0. Returning true makes the base binding schedule a rebind, while
     * false leaves it alone.
     */
    private boolean onChangeObservableText(ObservableField<String> observableText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Replaces, rather than ORs, the flags with the full-rebind bit. Every mask in executeBindings
     * includes bit 2, so this alone refreshes all texts, visibilities and listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Stores the model and marks bit 1 so that texts, visibilities and the birthday registration
     * are redone. It then notifies property 3 and schedules the rebind; the views change only once
     * executeBindings runs.
     */
    @Override
    public void setViewModel(SignUpViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Takes and clears the flags under the lock, so changes arriving during the pass set fresh
     * bits for the next one. Mask 7 covers any change, mask 6 a new model or full rebind, and mask
     * 4 a full rebind only. For example, after invalidateAll the flags are 4 and all three blocks
     * run, while a birthday change alone gives 1 and rewrites only the title text.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SignUpViewModel viewModel = this.viewModel;
        // Starts at 0, which is View.VISIBLE, since the branch taken when no bit matches never
        // assigns it.
        int titleVisibility = 0;
        int nameVisibility;
        int genderVisibility;
        String titleValue;
        String extra;
        int extraVisibility;
        int emailVisibility;
        String name;
        String email;
        String phone;
        String address;
        String memo;
        if ((dirtyFlags & 7L) != 0L) {
            long viewModelDirty = dirtyFlags & 6L;
            // A new model or a full rebind re-reads every text from the view model. With no model,
            // all texts become null and the title, name, email, gender and extra views are hidden.
            if (viewModelDirty != 0L) {
                boolean nameVisible;
                boolean genderVisible;
                boolean emailVisible;
                boolean titleVisible;
                boolean extraVisible;
                if (viewModel != null) {
                    extra = viewModel.getPasswordConfirm();
                    nameVisible = true;
                    genderVisible = true;
                    memo = viewModel.getPassword();
                    emailVisible = true;
                    email = viewModel.getEmail();
                    name = viewModel.getLastName();
                    titleVisible = true;
                    phone = viewModel.getPhone();
                    address = viewModel.getKana();
                    extraVisible = true;
                } else {
                    nameVisible = false;
                    genderVisible = false;
                    emailVisible = false;
                    titleVisible = false;
                    extraVisible = false;
                    extra = null;
                    memo = null;
                    email = null;
                    name = null;
                    phone = null;
                    address = null;
                }
                if (viewModelDirty != 0L) {
                    dirtyFlags |= nameVisible ? 64L : 32L;
                }
                if ((dirtyFlags & 6L) != 0L) {
                    dirtyFlags |= genderVisible ? 1024L : 512L;
                }
                if ((dirtyFlags & 6L) != 0L) {
                    dirtyFlags |= emailVisible ? 16L : 8L;
                }
                if ((dirtyFlags & 6L) != 0L) {
                    dirtyFlags |= titleVisible ? 4096L : 2048L;
                }
                if ((dirtyFlags & 6L) != 0L) {
                    dirtyFlags |= extraVisible ? 256L : 128L;
                }
                // extraInput defaults to GONE and becomes VISIBLE only when a model is present.
                extraVisibility = View.GONE;
                nameVisibility = nameVisible ? View.VISIBLE : View.GONE;
                genderVisibility = genderVisible ? View.VISIBLE : View.GONE;
                emailVisibility = emailVisible ? View.VISIBLE : View.GONE;
                if (titleVisible) {
                    titleVisibility = View.VISIBLE;
                } else {
                    titleVisibility = View.GONE;
                }
                if (extraVisible) {
                    extraVisibility = View.VISIBLE;
                }
            } else {
                extraVisibility = View.VISIBLE;
                nameVisibility = View.VISIBLE;
                genderVisibility = View.VISIBLE;
                emailVisibility = View.VISIBLE;
                titleVisibility = View.VISIBLE;
                extra = null;
                memo = null;
                email = null;
                name = null;
                phone = null;
                address = null;
            }
            // Re-registers local field 0 on each such pass, so a replaced model moves the observer
            // to its birthday field and a null model drops it. titleValue is then that field's
            // current value, or null.
            ObservableField<String> observableText;
            if (viewModel != null) {
                observableText = viewModel.getBirthday();
            } else {
                observableText = null;
            }
            updateRegistration(0, observableText);
            if (observableText != null) {
                titleValue = observableText.get();
            } else {
                titleValue = null;
            }
        } else {
            // No bit is set here, so none of the blocks below apply these values.
            emailVisibility = View.VISIBLE;
            extraVisibility = View.VISIBLE;
            nameVisibility = View.VISIBLE;
            genderVisibility = View.VISIBLE;
            titleValue = null;
            extra = null;
            memo = null;
            email = null;
            name = null;
            phone = null;
            address = null;
        }
        if ((dirtyFlags & 7L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
        }
        // Only a new model or a full rebind rewrites the form texts and the visibilities of the
        // title, name, email, gender spinner and extra views; phone, address and memo keep their
        // visibility.
        if ((dirtyFlags & 6L) != 0L) {
            this.titleText.setVisibility(titleVisibility);
            TextViewBindingAdapter.setText(this.nameInput, name);
            this.nameInput.setVisibility(nameVisibility);
            TextViewBindingAdapter.setText(this.nameInput, name);
            TextViewBindingAdapter.setText(this.emailInput, email);
            this.emailInput.setVisibility(emailVisibility);
            TextViewBindingAdapter.setText(this.emailInput, email);
            TextViewBindingAdapter.setText(this.phoneInput, phone);
            TextViewBindingAdapter.setText(this.phoneInput, phone);
            TextViewBindingAdapter.setText(this.addressInput, address);
            TextViewBindingAdapter.setText(this.addressInput, address);
            TextViewBindingAdapter.setText(this.memoInput, memo);
            TextViewBindingAdapter.setText(this.memoInput, memo);
            this.genderSpinner.setVisibility(genderVisibility);
            TextViewBindingAdapter.setText(this.extraInput, extra);
            this.extraInput.setVisibility(extraVisibility);
            TextViewBindingAdapter.setText(this.extraInput, extra);
        }
        // Listeners are attached only on a full rebind, so they are installed after construction
        // or invalidateAll and stay through model changes. Each reads the current view model when
        // it fires, so edits go to whichever model is set at that moment.
        if ((dirtyFlags & 4L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.titleText, null, null, null, nameListener);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, subtitleListener);
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, descriptionListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, areaListener);
            TextViewBindingAdapter.setTextWatcher(this.addressInput, null, null, null, confirmListener);
            TextViewBindingAdapter.setTextWatcher(this.memoInput, null, null, null, backListener);
            TextViewBindingAdapter.setTextWatcher(this.extraInput, null, null, null, storeNameListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
