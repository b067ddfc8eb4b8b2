/*
 * Binds the navigation drawer: the NavViewModel's two LiveData lists are handed to
 * ListBindingAdapters for menuItemList and otherItemList. dirtyFlags uses 1 for the other list, 2
 * for the menu list, 8 for a new model and 16 for invalidate-all. onFieldChange and setViewModel
 * set bits, and executeBindings reads and clears them, re-registers the affected LiveData and
 * passes the lists to their views. The constructor also wraps the app bar view in its own
 * MainActivityBinding when that view exists.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

import app.binding.list.ListBindingAdapters;

import jp.co.talterix.catalog.R;
import jp.co.talterix.catalog.model.data.NavMenuItemData;
import jp.co.talterix.catalog.model.data.NavOtherItemData;

import jp.co.talterix.catalog.scene.root.NavViewModel;

public class NavDrawerBinding extends MainDrawerBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot 0 is the drawer root and slots 1 and 2 are the two lists; those are not in this
        // map.
        sparseIntArray.put(R.id.app_bar_main, 3);
        sViewsWithIds.put(R.id.nav_view, 4);
        sViewsWithIds.put(R.id.nav_const, 5);
        sViewsWithIds.put(R.id.nav_close_const, 6);
        sViewsWithIds.put(R.id.nav_close_image_button, 7);
        sViewsWithIds.put(R.id.nav_close_button, 8);
        sViewsWithIds.put(R.id.menu_title, 9);
        sViewsWithIds.put(R.id.other_title, 10);
        sViewsWithIds.put(R.id.main_overlay, 11);
    }

    public NavDrawerBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: 0 to 2 outside the map, plus 3 to 11 from the map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includes, sViewsWithIds));
    }

    private NavDrawerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 is for the two observed lists. The app bar gets its own binding only
        // when its view was found; otherwise null is stored.
        super(bindingComponent, root, 2, bindings[3] != null ? MainActivityBinding.bind((View) bindings[3]) : null, (DrawerLayout) bindings[0], (View) bindings[11], (TextView) bindings[9], (Button) bindings[8], (ConstraintLayout) bindings[6], (ImageButton) bindings[7], (ConstraintLayout) bindings[5], (NavigationView) bindings[4], (RecyclerView) bindings[1], (RecyclerView) bindings[2], (TextView) bindings[10]);
        this.drawer.setTag(null);
        this.menuItemList.setTag(null);
        this.otherItemList.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // 16 is bit 4, which is in both the 0x19 and 0x1a masks, so both lists are rebound.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the registrations in executeBindings: 0 is the other list and 1 the
        // menu list.
        switch (localFieldId) {
            case 0:
                return onChangeOtherItems((androidx.lifecycle.LiveData) object, fieldId);
            case 1:
                return onChangeMenuItems((androidx.lifecycle.LiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeOtherItems(androidx.lifecycle.LiveData<List<NavOtherItemData>> otherItems, int fieldId) {
        // Only a change reported with fieldId 0 marks the list dirty; other ids return false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeMenuItems(androidx.lifecycle.LiveData<List<NavMenuItemData>> menuItems, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @Override // app.binding.MainDrawerBinding
    public void setViewModel(NavViewModel viewModel) {
        this.navViewModel = viewModel;
        synchronized (this) {
            // 8 is in both list masks, so a new model re-registers and rebinds both lists.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        // The mask is copied and cleared under the lock so that changes arriving during the pass
        // are kept for the next one.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NavViewModel viewModel = this.navViewModel;
        // Starts as null so that it stays null when the menu block is skipped or there is no
        // model.
        androidx.lifecycle.LiveData<List<NavMenuItemData>> menuItems = null;
        androidx.lifecycle.LiveData<List<NavOtherItemData>> otherItems;
        if ((0x1bL & dirtyFlags) != 0) {
            // Example: a change to the other list sets the mask to 1. 1 & 0x19 = 1, so only the
            // other list is re-read, and 1 & 0x1a = 0, so the menu list is left unchanged.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    otherItems = viewModel.getOtherItems();
                } else {
                    otherItems = null;
                }
                // Registering as field 0 routes later changes of this LiveData to
                // onChangeOtherItems; passing null removes the observer.
                updateLiveDataRegistration(0, otherItems);
                if (otherItems != null) {
                    List<NavOtherItemData> otherList = otherItems.getValue();
                }
            } else {
                otherItems = null;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    menuItems = viewModel.getMenuItems();
                }
                updateLiveDataRegistration(1, menuItems);
                if (menuItems != null) {
                    List<NavMenuItemData> menuList = menuItems.getValue();
                }
            }
        } else {
            otherItems = null;
        }
        if ((0x1aL & dirtyFlags) != 0) {
            // The adapter receives the LiveData itself (null when there is no model), not its
            // current value.
            ListBindingAdapters.setMenuItems(this.menuItemList, menuItems);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            ListBindingAdapters.setOtherItems(this.otherItemList, otherItems);
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
