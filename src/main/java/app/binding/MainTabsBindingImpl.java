/*
 * Binds the home tab screen to its view model. executeBindings reads the view model's tab-content
 * LiveData and shows or hides the content area and the pager together. setViewModel marks bit 0x2,
 * and the LiveData observer in slot 0 reports through onFieldChange and marks 0x1; both then
 * schedule a rebind. Flags are read and cleared under the instance lock, so a change made during a
 * rebind is kept for the next one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import jp.co.talterix.catalog.R;

public class MainTabsBindingImpl extends HomeBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.tab_layout, 3);
        viewsWithIds.put(R.id.main_overlay, 4);
    }

    public MainTabsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots. The tab layout and overlay come from the id table; the root, content and
        // pager (slots 0 to 2) are found without id entries.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private MainTabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for the tab-content LiveData.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (View) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (jp.co.talterix.catalog.view.CustomTabLayout) bindings[3]
                , (ViewPager2) bindings[2]);
        // Only the three views missing from the id table have their tags cleared.
        this.root.setTag(null);
        this.content.setTag(null);
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 alone passes the 0xb mask in executeBindings, so a full rebind rereads the
            // LiveData and reapplies visibility.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only slot this binding registers, so any other id falls through to
                // false.
                return onChangeVisibleLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * A nonzero fieldId is ignored and returns false, so no rebind is requested for it.
     */
    private boolean onChangeVisibleLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> VisibleLiveData, int fieldId) {
        // 0 means the observed object changed as a whole
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(jp.co.talterix.catalog.scene.home.HomeViewModel ViewModel) {
        // The field is replaced without a null check. A null view model makes the next rebind hide
        // both views.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that its view model property changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and then clears. Flags set by another thread after this point start
            // a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.talterix.catalog.scene.home.HomeViewModel viewModel = mViewModel;
        LiveData<java.lang.Boolean> hasTabContent = null;
        int viewModelVisibleViewVISIBLEViewGONE = 0;

        // 0xb covers bits 0x1, 0x2 and 0x8, so every change this binding tracks reaches this
        // branch.
        if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.hasTabContent
                    hasTabContent = viewModel.getHasTabContent();
                }
                // Registering in slot 0 replaces any LiveData observed before. A null LiveData
                // removes the observer.
                updateLiveDataRegistration(0, hasTabContent);

            boolean viewModelVisibleJavaLangObjectNull = false;

            // safeUnbox turns null into false. A missing view model, LiveData or value therefore
            // gives GONE.
            viewModelVisibleJavaLangObjectNull = ViewDataBinding.safeUnbox(hasTabContent != null ? hasTabContent.getValue() : null);
            if((dirtyFlags & 0xbL) != 0) {
                if(viewModelVisibleJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read viewModel.hasTabContent ? View.VISIBLE : View.GONE
                viewModelVisibleViewVISIBLEViewGONE = ((viewModelVisibleJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0xbL) != 0) {

                // Both views share one value. Example: after setViewModel, flags are 0x2, and 0x2
                // & 0xb = 0x2; with hasTabContent holding true, content and pager both become
                // VISIBLE.
                this.content.setVisibility(viewModelVisibleViewVISIBLEViewGONE);
                this.viewPager.setVisibility(viewModelVisibleViewVISIBLEViewGONE);
        }
    }
    // Bits: 0x1 tab content data, 0x2 view model, 0x8 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
