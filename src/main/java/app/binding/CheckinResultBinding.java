/*
 * Declares the check-in result screen's views as public final fields, along with the
 * CheckinResultViewModel they show; a subclass supplies the views through the constructor and
 * implements setViewModel. Only the view model reference is mutable: getViewModel returns whatever
 * setViewModel last stored, or null before the first call.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.scene.checkin.CheckinResultViewModel;

public abstract class CheckinResultBinding extends ViewDataBinding {
  public final TextView headerText;

  public final ImageButton closeButton;

  public final TextView pointsLabel;

  public final TextView checkinText;

  public final TextView checkinTitle;

  public final ImageView checkinPointBackground;

  /**
   * Made visible or invisible by the view model's visibility value in the implementation, always
   * opposite to bonusLayout.
   */
  public final ConstraintLayout headerLayout;

  public final ConstraintLayout ownPointLayout;

  public final ConstraintLayout ownPointArea;

  public final TextView ownPointText;

  public final TextView pointText;

  public final ConstraintLayout pointArea;

  public final TextView totalPointLabel;

  public final TextView pointValueText;

  public final TextView ptText;

  public final ImageView logoImage;

  public final TextView plusText;

  /**
   * A TextView despite its name; the implementation hides it with GONE when visibility is true.
   */
  public final TextView bonusLayout;

  /**
   * Written only by setViewModel in the subclass; protected so executeBindings there can read it.
   */
  protected CheckinResultViewModel viewModel;

  protected CheckinResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerText, ImageButton closeButton, TextView pointsLabel, TextView checkinText,
      TextView checkinTitle, ImageView checkinPointBackground, ConstraintLayout headerLayout,
      ConstraintLayout ownPointLayout, ConstraintLayout ownPointArea, TextView ownPointText,
      TextView pointText, ConstraintLayout pointArea, TextView totalPointLabel,
      TextView pointValueText, TextView ptText, ImageView logoImage, TextView plusText,
      TextView bonusLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.closeButton = closeButton;
    this.pointsLabel = pointsLabel;
    this.checkinText = checkinText;
    this.checkinTitle = checkinTitle;
    this.checkinPointBackground = checkinPointBackground;
    this.headerLayout = headerLayout;
    this.ownPointLayout = ownPointLayout;
    this.ownPointArea = ownPointArea;
    this.ownPointText = ownPointText;
    this.pointText = pointText;
    this.pointArea = pointArea;
    this.totalPointLabel = totalPointLabel;
    this.pointValueText = pointValueText;
    this.ptText = ptText;
    this.logoImage = logoImage;
    this.plusText = plusText;
    this.bonusLayout = bonusLayout;
  }

  /**
   * Implementations store the model, mark it changed and request a rebind, so the views update on
   * the next binding pass rather than during this call.
   */
  public abstract void setViewModel(CheckinResultViewModel viewModel);

    @androidx.annotation.Nullable
    public CheckinResultViewModel getViewModel() {
        return viewModel;
    }
}
