/*
 * Declares the store list screen's views (map container, search, bottom sheet, two lists and a
 * refresh layout) and keeps the StoreListViewModel for the subclass. The views are assigned once
 * in the constructor. The model is assigned only through the subclass's setViewModel, and
 * getViewModel returns it, or null before it is set.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.store.StoreListViewModel;

/**
 * Base binding for the store list screen. Its view fields are fixed at construction and supplied
 * by the generated subclass.
 */
public abstract class StoreListBinding extends ViewDataBinding {
    /**
     * getViewModel reads this field, so setViewModel implementations must store the model here.
     */
    protected StoreListViewModel viewModel;
    public final ConstraintLayout bottomSheet;
    public final ImageView locationImage;
    public final TextView locationText;
    public final FrameLayout mapFragment;
    public final ConstraintLayout myLocation;
    /**
     * One of two RecyclerViews on this screen. storeListRecycler is the other, and it is passed
     * later in the constructor.
     */
    public final RecyclerView storeRecycler;
    public final SearchView searchView;
    public final Button showListButton;
    /**
     * storeListConstraint, storeListArea, bottomSheet and myLocation are four distinct
     * ConstraintLayouts.
     */
    public final ConstraintLayout storeListConstraint;
    public final RecyclerView storeListRecycler;
    public final SwipeRefreshLayout refreshLayout;
    public final ConstraintLayout storeListArea;
    public final TextView storeListTitle;

    /**
     * Arguments are positional, and several share a type (two RecyclerViews, four
     * ConstraintLayouts). A swapped argument still compiles but binds the wrong view;
     * StoreListBindingImpl passes them in exactly this order.
     */
    protected StoreListBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout bottomSheet, ImageView locationImage, TextView locationText, FrameLayout mapFragment, ConstraintLayout myLocation, RecyclerView storeRecycler, SearchView searchView, Button showListButton, ConstraintLayout storeListConstraint, RecyclerView storeListRecycler, SwipeRefreshLayout refreshLayout, ConstraintLayout storeListArea, TextView storeListTitle) {
        // The local field count goes straight to ViewDataBinding, which sizes its observed-field
        // slots from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomSheet = bottomSheet;
        this.locationImage = locationImage;
        this.locationText = locationText;
        this.mapFragment = mapFragment;
        this.myLocation = myLocation;
        this.storeRecycler = storeRecycler;
        this.searchView = searchView;
        this.showListButton = showListButton;
        this.storeListConstraint = storeListConstraint;
        this.storeListRecycler = storeListRecycler;
        this.refreshLayout = refreshLayout;
        this.storeListArea = storeListArea;
        this.storeListTitle = storeListTitle;
    }

    /**
     * Whether setting the model schedules a rebind is left to the implementation. This base only
     * reads the stored value.
     */
    public abstract void setViewModel(StoreListViewModel ViewModel);

    @androidx.annotation.Nullable
    public StoreListViewModel getViewModel() {
        return viewModel;
    }
}
