/*
 * Holds nineteen views of a profile card layout and a member card view model. The views are a
 * close button, an avatar, label and value text pairs for name, title, detail, description, footer
 * and status, four row layouts and a divider. The views are final and set once by the constructor.
 * The view model has no setter here, and getViewModel returns whatever a subclass has stored.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import member.ui.MemberCardViewModel;

public abstract class ProfileCardBinding extends ViewDataBinding {
  public final ImageButton closeButton;

  public final RoundedImageView avatarImage;

  public final TextView nameLabel;

  public final TextView nameValue;

  public final ConstraintLayout nameRow;

  public final TextView titleLabel;

  public final TextView titleValue;

  public final ConstraintLayout detailRow;

  public final TextView detailLabel;

  public final TextView detailValue;

  public final ConstraintLayout rowThree;

  public final TextView descriptionLabel;

  public final TextView descriptionValue;

  public final ConstraintLayout footerRow;

  public final TextView footerLabel;

  public final TextView footerValue;

  public final TextView statusLabel;

  public final TextView statusValue;

  public final View dividerView;

  /**
   * Null until a subclass stores a model; getViewModel returns it without copying.
   */
  protected MemberCardViewModel mViewModel;

  /**
   * Stores each view from its parameter in the same order. Many parameters share a type, so a
   * caller that swaps two of them still compiles but binds the wrong view.
   */
  protected ProfileCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeButton, RoundedImageView avatarImage, TextView nameLabel,
      TextView nameValue, ConstraintLayout nameRow, TextView titleLabel, TextView titleValue,
      ConstraintLayout detailRow, TextView detailLabel, TextView detailValue,
      ConstraintLayout rowThree, TextView descriptionLabel, TextView descriptionValue,
      ConstraintLayout footerRow, TextView footerLabel, TextView footerValue, TextView statusLabel,
      TextView statusValue, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.avatarImage = avatarImage;
    this.nameLabel = nameLabel;
    this.nameValue = nameValue;
    this.nameRow = nameRow;
    this.titleLabel = titleLabel;
    this.titleValue = titleValue;
    this.detailRow = detailRow;
    this.detailLabel = detailLabel;
    this.detailValue = detailValue;
    this.rowThree = rowThree;
    this.descriptionLabel = descriptionLabel;
    this.descriptionValue = descriptionValue;
    this.footerRow = footerRow;
    this.footerLabel = footerLabel;
    this.footerValue = footerValue;
    this.statusLabel = statusLabel;
    this.statusValue = statusValue;
    this.dividerView = dividerView;
  }

    /**
     * May return null, since nothing in this class assigns the field.
     */
    @androidx.annotation.Nullable
    public MemberCardViewModel getViewModel() {
        return mViewModel;
    }
}
