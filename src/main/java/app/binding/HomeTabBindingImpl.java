/*
 * Binds the home tab to a HomeTabViewModel. It reads the view model's contents LiveData and its
 * isSpecialType flag, hides either the list or the web view, and passes the contents to
 * ListBindingAdapters.setItems. The state lives in mDirtyFlags, a bit set guarded by
 * synchronized(this). setViewModel, invalidateAll and LiveData change callbacks raise bits and
 * request a rebind, and executeBindings later takes the bits and clears them in one step. The bits
 * that are set decide which views get written, so a contents change refreshes the list without
 * touching visibility.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.list.ListBindingAdapters;
import jp.co.talterix.catalog.R;
import jp.co.talterix.catalog.scene.home.HomeTabViewModel;

/**
 * Switches between the list and the web view based on isSpecialType, and hands the contents
 * LiveData to the list. It observes one LiveData, in slot 0.
 */
public class HomeTabBindingImpl extends HomeTabBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Only the tab refresh layout is found by id. Indices 1 to 3 are found through their tags.
        viewsWithIds.put(R.id.home_tab_refresh, 4);
    }

    /**
     * The ConstraintLayout in slot 0, kept here only so its tag can be cleared.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public HomeTabBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills five slots, 0 to 4; slot 0 is the ConstraintLayout root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private HomeTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 4, home_tab_refresh, becomes tabRefreshLayout. Index 2 becomes webRefreshLayout.
        super(bindingComponent, root, 1
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
                , (jp.co.talterix.catalog.view.RefreshableWebView) bindings[3]
                , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]);
        // Clears the tags used to locate these views once they have been mapped.
        this.recyclerView.setTag(null);
        this.webView.setTag(null);
        this.webRefreshLayout.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting value of mDirtyFlags with only the full-rebind bit. The
        // first pass therefore reads both contents and isSpecialType.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags with the full-rebind bit 0x8 rather than adding to them.
            mDirtyFlags = 0x8L;
        }
        // requestRebind schedules executeBindings for a later frame instead of running it here, so
        // several invalidations made before then merge into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the moment any bit is raised until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot, registered in executeBindings. Any other id is ignored
        // and reported as no change.
        switch (localFieldId) {
            case 0 :
                return onChangeContentsLiveData((androidx.lifecycle.LiveData<java.util.List<jp.co.talterix.catalog.model.api.ContentData>>) object, fieldId);
        }
        return false;
    }
    /**
     * A true result tells the base class to request a rebind. Any fieldId other than 0 is left
     * unhandled and returns false.
     */
    private boolean onChangeContentsLiveData(androidx.lifecycle.LiveData<java.util.List<jp.co.talterix.catalog.model.api.ContentData>> ContentsLiveData, int fieldId) {
        // 0 means the observed object changed as a whole
        if (fieldId == 0) {
            synchronized(this) {
                // Marks only contents as stale. This bit alone does not trigger a visibility
                // update.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(HomeTabViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 makes the next pass read both contents and isSpecialType again from this view
            // model. Passing null therefore shows the list, hides both web views and hands
            // setItems null.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A change that arrives during this pass
        // raises fresh bits and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeTabViewModel viewModel = mViewModel;
        int recyclerViewVisibility = 0;
        java.util.List<jp.co.talterix.catalog.model.api.ContentData> contentsGetValue = null;
        int webRefreshLayoutVisibility = 0;
        boolean viewModelIsSpecialType = false;
        int webViewVisibility = 0;
        androidx.lifecycle.LiveData<java.util.List<jp.co.talterix.catalog.model.api.ContentData>> contents = null;

        // 0xb is 0x1, 0x2 and 0x8: contents data, the view model or a full rebind.
        if ((dirtyFlags & 0xbL) != 0) {

                // With a null view model, contents stays null and slot 0 is registered with null,
                // which stops observing the previous view model's list. LiveData updates reach
                // onFieldChange only once a LifecycleOwner has been set on the binding.
                if (viewModel != null) {
                    // read viewModel.contents
                    contents = viewModel.getContents();
                }
                // Registers slot 0 again on each pass, so the contents being observed always come
                // from the current view model.
                updateLiveDataRegistration(0, contents);


            if (contents != null) {
                // read viewModel.contents.getValue()
                contentsGetValue = contents.getValue();
            }
        }
        // 0xa is only the view model or a full rebind. isSpecialType is not observed, so a change
        // to it shows only after setViewModel or invalidateAll.
        if ((dirtyFlags & 0xaL) != 0) {

                // isSpecialType is read once per pass and drives all three visibilities, so they
                // cannot disagree with each other.
                if (viewModel != null) {
                    // read viewModel.isSpecialType()
                    viewModelIsSpecialType = viewModel.isSpecialType();
                }
            if((dirtyFlags & 0xaL) != 0) {
                if(viewModelIsSpecialType) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(viewModelIsSpecialType) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read viewModel.isSpecialType() ? View.GONE : View.VISIBLE
                recyclerViewVisibility = ((viewModelIsSpecialType) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read viewModel.isSpecialType() ? View.VISIBLE : View.GONE
                webRefreshLayoutVisibility = ((viewModelIsSpecialType) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.isSpecialType() ? View.VISIBLE : View.GONE
                webViewVisibility = ((viewModelIsSpecialType) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // For example, flags 0x1 give 0x1 & 0xa = 0, so this block is skipped, while 0x1 & 0xb =
        // 0x1, so setItems still runs.
        if ((dirtyFlags & 0xaL) != 0) {

            // When not special, recyclerView is visible and webView and webRefreshLayout are gone.
            // When special, it is the reverse.
            this.recyclerView.setVisibility(recyclerViewVisibility);
            this.webView.setVisibility(webViewVisibility);
            this.webRefreshLayout.setVisibility(webRefreshLayoutVisibility);
        }
        // Runs on any of the three bits, so a rebind after setViewModel or invalidateAll hands the
        // list the same LiveData again even when it has not changed.
        if ((dirtyFlags & 0xbL) != 0) {

            // Receives the LiveData itself, not its current value. With no view model, null is
            // passed.
            ListBindingAdapters.setItems(this.recyclerView, contents);
        }
    }
    // Bits: 0x1 contents data, 0x2 view model, 0x8 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
