/*
 * Binds the store list screen to a StoreListViewModel, feeding two LiveData lists into two
 * recycler views and showing a title according to whether the store list is empty. setViewModel,
 * invalidateAll and LiveData changes set bits in dirtyFlags under the object's lock and request a
 * rebind. executeBindings takes and clears those bits and re-reads only the sources whose masks
 * match. The LiveData objects are registered as local fields 0 and 1, so their later changes come
 * back through onFieldChange.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import app.binding.list.ListBindingAdapters;
import jp.co.talterix.catalog.R;
import jp.co.talterix.catalog.model.data.StoreData;
import jp.co.talterix.catalog.model.data.StoreWithDistance;
import app.store.StoreListViewModel;

public class StoreListBindingImpl extends StoreListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ten layout IDs to slots 4 to 13 of the 14-slot bindings array; slots 0 to 3 hold the
     * root, the title and the two recyclers.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.store_search_area, 4);
        sViewsWithIds.put(R.id.search_view, 5);
        sViewsWithIds.put(R.id.storeListConstraint, 6);
        sViewsWithIds.put(R.id.mapFragment, 7);
        sViewsWithIds.put(R.id.my_location, 8);
        sViewsWithIds.put(R.id.location_image, 9);
        sViewsWithIds.put(R.id.location_text, 10);
        sViewsWithIds.put(R.id.bottom_sheet, 11);
        sViewsWithIds.put(R.id.store_list_recycler_view_refresh, 12);
        sViewsWithIds.put(R.id.show_list_button, 13);
    }

    private final ConstraintLayout rootLayout;
    // bit 0: stores with distance, bit 1: store data, bit 3: view model, bit 4: full rebind
    private long dirtyFlags = -1L;

    public StoreListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private StoreListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes two observed local fields, one per LiveData, along with the child views. The tags
        // of the root, both recyclers and the title are then cleared, and invalidateAll schedules
        // the first full bind.
        super(bindingComponent, root, 2
                , (ConstraintLayout) bindings[11]
                , (ImageView) bindings[9]
                , (TextView) bindings[10]
                , (FrameLayout) bindings[7]
                , (ConstraintLayout) bindings[8]
                , (RecyclerView) bindings[2] // storeRecycler
                , (SearchView) bindings[5]
                , (Button) bindings[13]
                , (ConstraintLayout) bindings[6]
                , (RecyclerView) bindings[3] // storeListRecycler
                , (SwipeRefreshLayout) bindings[12]
                , (ConstraintLayout) bindings[4]
                , (TextView) bindings[1] // storeListTitle
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.storeRecycler.setTag(null);
        this.storeListRecycler.setTag(null);
        this.storeListTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Local field 0 is the stores-with-distance LiveData and field 1 the store-data LiveData,
     * matching the registration slots used in executeBindings.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStoresWithDistance((LiveData<List<StoreWithDistance>>) object, fieldId);
            case 1:
                return onChangeStoreData((LiveData<List<StoreData>>) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 sets bit 0, and returning true tells the base binding to schedule a rebind.
     */
    private boolean onChangeStoresWithDistance(LiveData<List<StoreWithDistance>> storesWithDistance, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for the store data, setting bit 1.
     */
    private boolean onChangeStoreData(LiveData<List<StoreData>> storeData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets only bit 4, which every mask in executeBindings includes, so both lists and the title
     * are rebound.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Sets bit 3, which is also in every mask, so both LiveData registrations move to the new
     * model's sources. It then notifies property 3 and schedules the rebind.
     */
    @Override
    public void setViewModel(StoreListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Snapshots and clears the flags under the lock. Mask 0x19 (bits 0, 3, 4) covers the
     * stores-with-distance list and mask 0x1a (bits 1, 3, 4) covers the store data. For example, a
     * store-data change alone gives flags 2, so only the second part runs and storeRecycler is
     * left alone.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        StoreListViewModel viewModel = this.viewModel;
        List<StoreData> viewModelStoreDataGetValue = null;
        LiveData<List<StoreWithDistance>> viewModelStoresWithDistance = null;
        // Starts at 0, which is View.VISIBLE, and is changed only to GONE.
        int viewModelStoreDataIsEmptyViewVISIBLEViewGONE = 0;
        LiveData<List<StoreData>> viewModelStoreData;
        if ((dirtyFlags & 0x1bL) != 0L) {
            if ((dirtyFlags & 0x19L) != 0L) {
                if (viewModel != null) {
                    viewModelStoresWithDistance = viewModel.getStoresWithDistance();
                } else {
                    viewModelStoresWithDistance = null;
                }
                // Registers the LiveData in slot 0, or empties that slot when it is null, so later
                // value changes set bit 0. The adapter receives the LiveData itself rather than
                // the value read below.
                updateLiveDataRegistration(0, viewModelStoresWithDistance);
                if (viewModelStoresWithDistance != null) {
                    viewModelStoresWithDistance.getValue();
                }
            } else {
                viewModelStoresWithDistance = null;
            }
            long storeDataDirty = dirtyFlags & 0x1aL;
            if (storeDataDirty != 0L) {
                if (viewModel != null) {
                    viewModelStoreData = viewModel.getStoreData();
                } else {
                    viewModelStoreData = null;
                }
                // Same registration for the store data, in slot 1.
                updateLiveDataRegistration(1, viewModelStoreData);
                if (viewModelStoreData != null) {
                    viewModelStoreDataGetValue = viewModelStoreData.getValue();
                }
                // A null list, or no LiveData at all, counts as not empty and hides the title;
                // only a non-null empty list leaves it visible. For example, a value of [] keeps 0
                // (VISIBLE), while a list of three stores gives GONE.
                boolean viewModelStoreDataIsEmpty;
                if (viewModelStoreDataGetValue != null) {
                    viewModelStoreDataIsEmpty = viewModelStoreDataGetValue.isEmpty();
                } else {
                    viewModelStoreDataIsEmpty = false;
                }
                if (storeDataDirty != 0L) {
                    dirtyFlags |= viewModelStoreDataIsEmpty ? 0x40L : 0x20L;
                }
                // the title is only shown while the store list is empty
                if (!viewModelStoreDataIsEmpty) {
                    viewModelStoreDataIsEmptyViewVISIBLEViewGONE = View.GONE;
                }
            } else {
                viewModelStoreData = null;
            }
        } else {
            viewModelStoreData = null;
        }
        // storeRecycler receives the stores-with-distance LiveData, possibly null, whenever that
        // source or the model changes or a full rebind runs.
        if ((dirtyFlags & 0x19L) != 0L) {
            ListBindingAdapters.setStoresWithDistance(this.storeRecycler, viewModelStoresWithDistance);
        }
        // storeListRecycler and the title visibility are updated together from the same store-data
        // read.
        if ((dirtyFlags & 0x1aL) != 0L) {
            ListBindingAdapters.setStoreData(this.storeListRecycler, viewModelStoreData);
            this.storeListTitle.setVisibility(viewModelStoreDataIsEmptyViewVISIBLEViewGONE);
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
