/*
 * Holds the views of a member card layout and the MemberCardViewModel bound to them. The
 * constructor stores the views it is given, and binding from the model is left to a subclass's
 * setViewModel. MemberPageBinding holds one of these as an included binding and passes its own
 * view model down to it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import member.ui.MemberCardViewModel;

public abstract class MemberCardBinding extends ViewDataBinding {
    public final TextView bodyText;
    public final TextView dateText;
    public final View dividerView;
    public final TextView headerText;
    public final ImageView iconImage;
    public final TextView labelText;
    public final TextView nameText;
    public final TextView noteText;
    public final TextView numberText;
    public final TextView pointsText;
    public final TextView rankText;
    /**
     * Written only through a subclass's setViewModel; getViewModel returns null until a model is
     * set.
     */
    protected MemberCardViewModel viewModel;

    public abstract void setViewModel(MemberCardViewModel memberCardViewModel);

    /**
     * The parameters come in layout order, which differs from the field declaration order; callers
     * must match this order.
     */
    protected MemberCardBinding(Object _bindingComponent, View _root, int localFieldCount, TextView headerText, TextView nameText, TextView rankText, TextView pointsText, View dividerView, TextView dateText, TextView bodyText, TextView numberText, TextView labelText, ImageView iconImage, TextView noteText) {
        super(_bindingComponent, _root, localFieldCount);
        this.headerText = headerText;
        this.nameText = nameText;
        this.rankText = rankText;
        this.pointsText = pointsText;
        this.dividerView = dividerView;
        this.dateText = dateText;
        this.bodyText = bodyText;
        this.numberText = numberText;
        this.labelText = labelText;
        this.iconImage = iconImage;
        this.noteText = noteText;
    }

    @androidx.annotation.Nullable
    public MemberCardViewModel getViewModel() {
        return viewModel;
    }
}
