/*
 * Holds final references to the navigation drawer's views, the included app bar binding and the
 * NavViewModel that a subclass binds. The constructor only stores the views it is given. A
 * subclass such as NavDrawerBinding maps the views from the layout, implements setViewModel, and
 * fills the two item lists from the view model.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import jp.co.talterix.catalog.scene.root.NavViewModel;

public abstract class MainDrawerBinding extends ViewDataBinding {
    /**
     * Can be null: NavDrawerBinding passes null when the app bar view was not found in the layout.
     */
    public final MainActivityBinding appBarBinding;
    public final DrawerLayout drawer;
    public final View mainOverlay;
    public final TextView menuTitle;
    public final RecyclerView menuItemList;
    public final Button navCloseButton;
    public final ConstraintLayout navCloseLayout;
    public final ImageButton navCloseImageButton;
    public final ConstraintLayout navLayout;
    public final NavigationView navView;
    public final RecyclerView otherItemList;
    public final TextView otherTitle;
    /**
     * Written by the subclass's setViewModel and read at the start of each binding pass.
     */
    protected NavViewModel navViewModel;

    public abstract void setViewModel(NavViewModel navViewModel);

    /**
     * The parameter order differs from the field order (menuItemList comes after navView, not
     * after menuTitle), so callers must pass views in this constructor order.
     */
    protected MainDrawerBinding(Object _bindingComponent, View _root, int localFieldCount, MainActivityBinding appBarBinding, DrawerLayout drawer, View mainOverlay, TextView menuTitle, Button navCloseButton, ConstraintLayout navCloseLayout, ImageButton navCloseImageButton, ConstraintLayout navLayout, NavigationView navView, RecyclerView menuItemList, RecyclerView otherItemList, TextView otherTitle) {
        super(_bindingComponent, _root, localFieldCount);
        this.appBarBinding = appBarBinding;
        this.drawer = drawer;
        this.mainOverlay = mainOverlay;
        this.menuTitle = menuTitle;
        this.navCloseButton = navCloseButton;
        this.navCloseLayout = navCloseLayout;
        this.navCloseImageButton = navCloseImageButton;
        this.navLayout = navLayout;
        this.navView = navView;
        this.menuItemList = menuItemList;
        this.otherItemList = otherItemList;
        this.otherTitle = otherTitle;
    }
}
