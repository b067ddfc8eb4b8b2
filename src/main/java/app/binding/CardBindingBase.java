/*
 * Keeps eight views of a member card as public final fields, each set once by the constructor from
 * arguments a subclass supplies. It also exposes the MemberCardViewModel reference that subclasses
 * hold in mViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.makeramen.roundedimageview.RoundedImageView;

import member.ui.MemberCardViewModel;

/**
 * Holds the views of a member card layout and its MemberCardViewModel.
 */
public abstract class CardBindingBase extends PlainBinding {

    // views
    @NonNull
    public final ImageView badgeView;
    @NonNull
    public final Guideline bottomGuideline;
    @NonNull
    public final RoundedImageView photoView;
    @NonNull
    public final ImageView closeButton;
    /**
     * Declared as ImageView although it receives imageView2; iconView is the field that holds the
     * ImageButton.
     */
    @NonNull
    public final ImageButton iconView;
    /**
     * CardBinding fills this from slot 0, so it is the layout's root view.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final Guideline topGuideline;
    @NonNull
    public final TextView titleView;
    // variables
    protected MemberCardViewModel mViewModel;

    /**
     * The argument order differs from the field order. imageView3 becomes badgeView, guideline4
     * bottomGuideline, imageView2 closeButton, imageButton iconView, and guideline3 topGuideline.
     * Callers must pass the views in this parameter order.
     */
    protected CardBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView3
        , Guideline guideline4
        , RoundedImageView photoView
        , ImageView imageView2
        , ImageButton imageButton
        , ConstraintLayout contentLayout
        , TextView titleView
        , Guideline guideline3
        ) {
        // The superclass receives the local field count unchanged, and CardBinding passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeView = imageView3;
        this.bottomGuideline = guideline4;
        this.photoView = photoView;
        this.closeButton = imageView2;
        this.iconView = imageButton;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.topGuideline = guideline3;
            }

    @androidx.annotation.Nullable
    public MemberCardViewModel getViewModel() {
        // Returns the stored reference, or null while none has been assigned.
        return mViewModel;
    }
}
