/*
 * Holds public final references to the views of a detail layout: texts, images, buttons, several
 * ConstraintLayouts, a NestedScrollView, a SwipeRefreshLayout and a nested MemberCardBinding. A
 * subclass constructor passes every reference in once. Callers read the views directly but cannot
 * reassign them. The MemberCardViewModel sits in a protected field that only subclasses write,
 * through their setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import member.ui.MemberCardViewModel;

/**
 * Subclasses supply the view mapping and the binding logic, while this class only keeps the view
 * references and the view model.
 */
public abstract class PageDetailBinding extends ViewDataBinding {

    // variables
    protected MemberCardViewModel viewModel;
    // views
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final Button primaryButton;
    /**
     * This is a binding object for an included layout, not a View like the other fields.
     */
    @NonNull
    public final MemberCardBinding contentInclude;
    @NonNull
    public final View divider;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ConstraintLayout bodyLayout;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final ConstraintLayout emptyLayout;
    @NonNull
    public final Button retryButton;
    @NonNull
    public final Button shareButton;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final ImageView thumbImage;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final Button cartButton;
    @NonNull
    public final View separator;
    @NonNull
    public final TextView footerText;

    /**
     * _localFieldCount is handed to ViewDataBinding and fixes how many observable slots a subclass
     * may register. Each view argument is stored unchanged in the field of the same name.
     */
    protected PageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , ImageView iconImage
        , TextView subtitleText
        , Button primaryButton
        , MemberCardBinding contentInclude
        , View divider
        , NestedScrollView scrollView
        , Button secondaryButton
        , ConstraintLayout headerLayout
        , ConstraintLayout bodyLayout
        , ConstraintLayout footerLayout
        , ConstraintLayout contentLayout
        , SwipeRefreshLayout refreshLayout
        , ConstraintLayout emptyLayout
        , Button retryButton
        , Button shareButton
        , TextView infoText
        , Button actionButton
        , TextView countText
        , TextView dateText
        , ImageView badgeImage
        , ImageView thumbImage
        , TextView priceText
        , TextView nameText
        , Button cartButton
        , View separator
        , TextView footerText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.primaryButton = primaryButton;
        this.contentInclude = contentInclude;
        this.divider = divider;
        this.scrollView = scrollView;
        this.secondaryButton = secondaryButton;
        this.headerLayout = headerLayout;
        this.bodyLayout = bodyLayout;
        this.footerLayout = footerLayout;
        this.contentLayout = contentLayout;
        this.refreshLayout = refreshLayout;
        this.emptyLayout = emptyLayout;
        this.retryButton = retryButton;
        this.shareButton = shareButton;
        this.infoText = infoText;
        this.actionButton = actionButton;
        this.countText = countText;
        this.dateText = dateText;
        this.badgeImage = badgeImage;
        this.thumbImage = thumbImage;
        this.priceText = priceText;
        this.nameText = nameText;
        this.cartButton = cartButton;
        this.separator = separator;
        this.footerText = footerText;
    }
    /**
     * Each implementation stores the view model in viewModel and decides whether to mark the
     * binding dirty and request a rebind.
     */
    public abstract void setViewModel(@Nullable MemberCardViewModel ViewModel);

    @androidx.annotation.Nullable
    public MemberCardViewModel getViewModel() {
        // Returns whatever setViewModel last stored, so the result is null before the first call.
        return viewModel;
    }
}
