/*
 * Binds a login-id form to an AuthViewModel in both directions. executeBindings writes a title
 * built from the saved login id, and the current login id, into the views. textCallback sends each
 * edit of the email field back through setLoginId. Changes are kept as bits in mDirtyFlags: 0x1
 * for a new view model and 0x2 for a full invalidation. They are applied in one pass that
 * requestRebind schedules.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import jp.co.talterix.catalog.R;
import jp.co.talterix.catalog.view.CustomProgressBar;
import member.ui.AuthViewModel;

public class AuthBinding extends ForgetPasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 3–7 come from these ids, and slots 0–2 come from the layout's binding tags. The size 8
     * given to mapBindings must exceed index 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.auth_title, 3);
        sViewsWithIds.put(R.id.auth_subtitle, 4);
        sViewsWithIds.put(R.id.auth_button, 5);
        sViewsWithIds.put(R.id.auth_back_button, 6);
        sViewsWithIds.put(R.id.progress_bar, 7);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener textCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text is read when it changes and sent to whichever view model is current, so a
            // later setViewModel needs no new listener. With no view model the edit is not stored.
            String textValue = TextViewBindingAdapter.getTextString(emailField);
            AuthViewModel viewModel = AuthBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.setLoginId(textValue);
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public AuthBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, sViewsWithIds));
    }
    private AuthBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass constructor, not slot order. The invalidateAll
        // call at the end replaces the all-ones start value of mDirtyFlags with 2.
        super(bindingComponent, root, 0
            , (Button) bindings[6]
            , (Button) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (EditText) bindings[2]
            , (CustomProgressBar) bindings[7]
            );
        this.titleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emailField.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, because the superclass was given 0 local fields.
        return false;
    }
    @Override
    public void setViewModel(@Nullable AuthViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Only bit 0x1 is set, so the next pass re-reads both texts but does not reinstall the
            // text watcher.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing happen under one lock, so a bit set while this pass runs is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AuthViewModel viewModel = this.viewModel;
        String viewModelSavedLoginIdAuthDescription = null;
        String viewModelLoginId = null;
        boolean ifViewModel = (dirtyFlags & 0x3L) != 0;
        if (ifViewModel) {
            String viewModelSavedLoginId = null;
            if (viewModel != null) {
                viewModelSavedLoginId = viewModel.getSavedLoginId();
                viewModelLoginId = viewModel.getLoginId();
            }

            // Example: a saved login id of "user01" gives "user01" followed by the
            // auth_description string.
            viewModelSavedLoginIdAuthDescription = viewModelSavedLoginId + titleText.getResources().getString(R.string.auth_description);
        }

        if ((dirtyFlags & 0x3L) != 0) {
                // The adapter's setText skips a view whose text already matches, so a value just
                // sent back by textCallback does not rewrite the field.
                TextViewBindingAdapter.setText(this.titleText, viewModelSavedLoginIdAuthDescription);
                TextViewBindingAdapter.setText(this.emailField, viewModelLoginId);
                TextViewBindingAdapter.setText(this.emailField, viewModelLoginId);
        }
        // Only bit 0x2 installs the watcher, and the constructor's invalidateAll makes sure the
        // first pass does it.
        if ((dirtyFlags & 0x2L) != 0) {
            // two-way binding of the login id field
            TextViewBindingAdapter.setTextWatcher(this.emailField, null, null
                    , null, textCallback);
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
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
