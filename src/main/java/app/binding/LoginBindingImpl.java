/*
 * Pushes the model's login id and password into the two EditTexts and sends each edit back to the
 * model. executeBindings takes the dirty bits under the lock, writes both texts when the model
 * changed or on full invalidation, and attaches the two text watchers only on full invalidation,
 * which the constructor triggers. Each watcher reads its field's current text and passes it to the
 * matching setter on the model held at that moment, doing nothing while no model is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import jp.co.talterix.catalog.R;
import member.ui.LoginViewModel;

/**
 * Two-way binding of login id and password between the EditTexts and LoginViewModel. 0x1
 * means the model was replaced and 0x2 means full invalidation. The model's values are not
 * observed, so only these two events push them into the fields.
 */
public class LoginBindingImpl extends LoginBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids cover indices 3 to 9; the root at 0 and the two EditTexts at 1 and 2 are found by
        // mapBindings without an id entry and have their tags cleared in the constructor.
        sViewsWithIds.put(R.id.login_title, 3);
        sViewsWithIds.put(R.id.login_subtitle, 4);
        sViewsWithIds.put(R.id.login_description, 5);
        sViewsWithIds.put(R.id.login_login_button, 6);
        sViewsWithIds.put(R.id.forget_button, 7);
        sViewsWithIds.put(R.id.login_back_button, 8);
        sViewsWithIds.put(R.id.progress_bar, 9);
    }

    public LoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so onFieldChange is never called for a registered observable and has
        // no cases.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (jp.co.talterix.catalog.view.CustomProgressBar) bindings[9]
            );
        this.rootLayout.setTag(null);
        this.usernameField.setTag(null);
        this.passwordField.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void setViewModel(LoginViewModel ViewModel) {
        // The new model is not pushed to the fields here; requestRebind schedules executeBindings,
        // which writes its id and password under bit 0x1.
        this.viewModel = ViewModel;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so a concurrent setViewModel cannot switch the model between the
        // two getter calls.
        member.ui.LoginViewModel viewModel = this.viewModel;
        java.lang.String viewModelId = null;
        java.lang.String viewModelPassword = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both values stay null and both fields are set from null.
                if (viewModel != null) {
                    // read viewModel.id
                    viewModelId = viewModel.getLoginId();
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameField, viewModelId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameField, viewModelId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordField, viewModelPassword);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordField, viewModelPassword);
        }
        // Watchers are attached only under 0x2, which only invalidateAll sets; replacing the model
        // keeps the existing watchers, which read this.viewModel at each change and so reach the
        // new model.
        if ((dirtyFlags & 0x2L) != 0) {

            // The three null arguments leave the before, on and after text change callbacks unset;
            // only the inverse listener is attached.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.usernameField, null, null, null, usernameWatcher);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordField, null, null, null, passwordWatcher);
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // Setting 0x2 alone also refreshes the texts, since the text mask 0x3 includes it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    /**
     * Runs on each edit of the id field and copies the whole current text into the model; edits
     * made while no model is set are dropped, though the field keeps its text.
     */
    private androidx.databinding.InverseBindingListener usernameWatcher = new androidx.databinding.InverseBindingListener(){
        @Override
        public void onChange() {
            // Inverse of viewModel.setLoginId(...)
            java.lang.String id = TextViewBindingAdapter.getTextString(usernameField);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            member.ui.LoginViewModel viewModel = LoginBindingImpl.this.viewModel;



            // Checks the model captured above, so the check and the setter call use the same
            // reference.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setLoginId(id);
            }
        }
    };
    /**
     * Same path as usernameWatcher for the password field, ending in setPassword.
     */
    private androidx.databinding.InverseBindingListener passwordWatcher = new androidx.databinding.InverseBindingListener(){
        @Override
        public void onChange() {
            // Inverse of viewModel.setPassword(...)
            java.lang.String password = TextViewBindingAdapter.getTextString(passwordField);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            member.ui.LoginViewModel viewModel = LoginBindingImpl.this.viewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModel.setPassword(password);
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
