/*
 * Holds fifteen view references for a form layout: a NestedScrollView, a ConstraintLayout, two
 * Buttons, four TextViews, six EditTexts and a Spinner. It also holds a SignUpViewModel reference.
 * A concrete subclass passes the views into the constructor and implements setViewModel to store
 * the view model, which getViewModel then returns.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class FormBindingBase extends ViewDataBinding {
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final android.widget.Button cancelButton;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.Button submitButton;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final android.widget.EditText nameInput;
    @NonNull
    public final android.widget.EditText emailInput;
    @NonNull
    public final android.widget.EditText phoneInput;
    @NonNull
    public final android.widget.EditText addressInput;
    @NonNull
    public final android.widget.EditText memoInput;
    @NonNull
    public final android.widget.Spinner genderSpinner;
    @NonNull
    public final android.widget.TextView noticeText;
    @NonNull
    public final android.widget.TextView errorText;
    @NonNull
    public final android.widget.EditText extraInput;
    /**
     * Null until a subclass stores a view model; subclasses write it directly because it is
     * protected.
     */
    protected member.ui.SignUpViewModel viewModel;
    /**
     * All fifteen views are matched only by position, and six of them share the EditText type.
     * Swapping, for example, nameInput and emailInput in a subclass call still compiles but wires
     * each field to the other's view.
     */
    protected FormBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.core.widget.NestedScrollView scrollView
        , android.widget.Button cancelButton
        , android.widget.TextView titleText
        , android.widget.Button submitButton
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView messageText
        , android.widget.EditText nameInput
        , android.widget.EditText emailInput
        , android.widget.EditText phoneInput
        , android.widget.EditText addressInput
        , android.widget.EditText memoInput
        , android.widget.Spinner genderSpinner
        , android.widget.TextView noticeText
        , android.widget.TextView errorText
        , android.widget.EditText extraInput
    ) {
        // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks;
        // the final view fields can only be assigned after this call.
        super(_bindingComponent, _root, _localFieldCount);
        this.scrollView = scrollView;
        this.cancelButton = cancelButton;
        this.titleText = titleText;
        this.submitButton = submitButton;
        this.rootLayout = rootLayout;
        this.messageText = messageText;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
        this.memoInput = memoInput;
        this.genderSpinner = genderSpinner;
        this.noticeText = noticeText;
        this.errorText = errorText;
        this.extraInput = extraInput;
    }
    public abstract void setViewModel(@Nullable member.ui.SignUpViewModel viewModel);


    @androidx.annotation.Nullable
    public member.ui.SignUpViewModel getViewModel() {
        return viewModel;
    }
}
