/*
 * Declares the password reset screen's buttons, texts, email field and progress bar as final
 * fields set once by a subclass constructor, along with the view model the screen binds to.
 * getViewModel returns the model most recently passed to setViewModel, or null before any call.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.view.CustomProgressBar;
import member.ui.AuthViewModel;

/**
 * Binding for the password reset screen. Its model type is AuthViewModel from member.ui, not the
 * LoginViewModel used by LoginBinding.
 */
public abstract class ForgetPasswordBinding extends ViewDataBinding {
  public final Button submitButton;

  public final Button cancelButton;

  public final TextView titleText;

  public final TextView descriptionText;

  public final TextView subtitleText;

  public final EditText emailField;

  public final CustomProgressBar progressBar;

  /**
   * Protected so an implementing subclass can assign it in setViewModel.
   */
  protected AuthViewModel viewModel;

  protected ForgetPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, Button cancelButton, TextView titleText, TextView descriptionText,
      TextView subtitleText, EditText emailField, CustomProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.cancelButton = cancelButton;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.subtitleText = subtitleText;
    this.emailField = emailField;
    this.progressBar = progressBar;
  }

  /**
   * Implementations must store the argument in viewModel so that getViewModel returns it.
   */
  public abstract void setViewModel(AuthViewModel viewModel);

    @androidx.annotation.Nullable
    public AuthViewModel getViewModel() {
        return viewModel;
    }
}
