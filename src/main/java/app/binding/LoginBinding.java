/*
 * Declares the login screen's views as final fields filled once by a subclass constructor,
 * including the root ConstraintLayout, the two EditTexts for id and password and a
 * CustomProgressBar. The LoginViewModel is the one mutable member: the subclass's setViewModel
 * stores it here, and getViewModel returns it or null.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.view.CustomProgressBar;
import member.ui.LoginViewModel;

public abstract class LoginBinding extends ViewDataBinding {
  public final Button forgetButton;

  public final Button backButton;

  /**
   * Unlike the other bindings here, the root layout is a public field of the base class, so
   * callers can reach it directly.
   */
  public final ConstraintLayout rootLayout;

  public final TextView loginDescription;

  public final Button loginButton;

  public final TextView loginSubtitle;

  public final TextView loginTitle;

  public final EditText usernameField;

  public final EditText passwordField;

  public final CustomProgressBar progressBar;

  /**
   * Read by the inverse listeners in the subclass each time a field changes.
   */
  protected LoginViewModel viewModel;

  protected LoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button forgetButton, Button backButton, ConstraintLayout rootLayout, TextView loginDescription,
      Button loginButton, TextView loginSubtitle, TextView loginTitle, EditText usernameField,
      EditText passwordField, CustomProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.forgetButton = forgetButton;
    this.backButton = backButton;
    this.rootLayout = rootLayout;
    this.loginDescription = loginDescription;
    this.loginButton = loginButton;
    this.loginSubtitle = loginSubtitle;
    this.loginTitle = loginTitle;
    this.usernameField = usernameField;
    this.passwordField = passwordField;
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(LoginViewModel viewModel);

    @androidx.annotation.Nullable
    public LoginViewModel getViewModel() {
        return viewModel;
    }
}
