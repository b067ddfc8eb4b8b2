/*
 * Holds the home screen's five views and a HomeViewModel reference, which a subclass sets by
 * implementing setViewModel.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import jp.co.talterix.catalog.scene.home.HomeViewModel;
import jp.co.talterix.catalog.view.CustomTabLayout;

/**
 * The home screen (fragment_home): the tab strip and the pager of tab pages, under an overlay.
 */
public abstract class HomeBinding extends ViewDataBinding {
    /**
     * Set from the root parameter, while the rootView parameter goes to the superclass and is what
     * getRoot returns; the two may be different views.
     */
    public final ConstraintLayout root;
    public final View mainOverlay;
    public final ConstraintLayout content;
    public final CustomTabLayout tabLayout;
    public final ViewPager2 viewPager;
    protected HomeViewModel mViewModel;

    protected HomeBinding(Object bindingComponent, View rootView, int localFieldCount, ConstraintLayout root,
            View mainOverlay, ConstraintLayout content, CustomTabLayout tabLayout, ViewPager2 viewPager) {
        super(bindingComponent, rootView, localFieldCount);
        this.root = root;
        this.mainOverlay = mainOverlay;
        this.content = content;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * The parameter is nullable, so implementations must accept a cleared model.
     */
    public abstract void setViewModel(@Nullable HomeViewModel viewModel);

    @Nullable
    public HomeViewModel getViewModel() {
        // Returns mViewModel, which is null until a subclass assigns it.
        return mViewModel;
    }
}
