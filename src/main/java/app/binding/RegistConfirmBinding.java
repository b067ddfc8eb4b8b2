/*
 * Holds the twenty-three views of a registration confirmation layout together with the
 * registration view model bound into them. The views are value texts for the entered fields with
 * their labels, title texts, a scroll view, confirm and back buttons and a progress bar. They are
 * set once by the constructor and stay final. The view model is stored by a subclass's
 * setViewModel and read back through getViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.view.CustomProgressBar;
import member.ui.RegistViewModel;

public abstract class RegistConfirmBinding extends ViewDataBinding {
  public final TextView birthLabel;

  public final NestedScrollView confirmScrollView;

  public final Button backButton;

  public final TextView birthValue;

  public final Button confirmButton;

  public final TextView confirmDescription;

  public final TextView firstNameValue;

  public final TextView lastNameValue;

  public final TextView mailAddressValue;

  public final TextView passwordValue;

  public final TextView phoneNumberValue;

  public final TextView sexNameValue;

  public final TextView confirmSubtitle;

  public final TextView confirmTitle;

  public final TextView zipValue;

  public final TextView firstNameLabel;

  public final TextView lastNameLabel;

  public final TextView mailAddressLabel;

  public final TextView passwordLabel;

  public final TextView phoneNumberLabel;

  public final CustomProgressBar progressBar;

  public final TextView sexNameLabel;

  public final TextView zipLabel;

  /**
   * Null until setViewModel runs; getViewModel returns it as stored.
   */
  protected RegistViewModel mViewModel;

  /**
   * Parameters are stored one to one in a fixed order. Most are TextView, so two swapped arguments
   * still compile and only show up as wrong text in the wrong place.
   */
  protected RegistConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView birthLabel, NestedScrollView confirmScrollView, Button backButton,
      TextView birthValue, Button confirmButton, TextView confirmDescription,
      TextView firstNameValue, TextView lastNameValue, TextView mailAddressValue,
      TextView passwordValue, TextView phoneNumberValue, TextView sexNameValue,
      TextView confirmSubtitle, TextView confirmTitle, TextView zipValue, TextView firstNameLabel,
      TextView lastNameLabel, TextView mailAddressLabel, TextView passwordLabel,
      TextView phoneNumberLabel, CustomProgressBar progressBar, TextView sexNameLabel,
      TextView zipLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.birthLabel = birthLabel;
    this.confirmScrollView = confirmScrollView;
    this.backButton = backButton;
    this.birthValue = birthValue;
    this.confirmButton = confirmButton;
    this.confirmDescription = confirmDescription;
    this.firstNameValue = firstNameValue;
    this.lastNameValue = lastNameValue;
    this.mailAddressValue = mailAddressValue;
    this.passwordValue = passwordValue;
    this.phoneNumberValue = phoneNumberValue;
    this.sexNameValue = sexNameValue;
    this.confirmSubtitle = confirmSubtitle;
    this.confirmTitle = confirmTitle;
    this.zipValue = zipValue;
    this.firstNameLabel = firstNameLabel;
    this.lastNameLabel = lastNameLabel;
    this.mailAddressLabel = mailAddressLabel;
    this.passwordLabel = passwordLabel;
    this.phoneNumberLabel = phoneNumberLabel;
    this.progressBar = progressBar;
    this.sexNameLabel = sexNameLabel;
    this.zipLabel = zipLabel;
  }

  /**
   * The implementation stores the model and marks the binding dirty, so the views are refreshed
   * from it on the next rebind.
   */
  public abstract void setViewModel(RegistViewModel viewModel);

    @androidx.annotation.Nullable
    public RegistViewModel getViewModel() {
        return mViewModel;
    }
}
