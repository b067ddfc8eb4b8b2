/*
 * Binds a QR scanner screen to a bookmark view model. executeBindings sets the flash button's icon
 * from the view model's bookmarked LiveData and its visibility from an integer LiveData, and it
 * attaches a click handler that toggles the bookmark. Observers in slots 0 and 1 report through
 * onFieldChange and set 0x1 or 0x2; setViewModel sets 0x4 and invalidateAll sets 0x8. Each path
 * only marks bits and schedules a rebind, and executeBindings then updates only the properties
 * whose mask matches the snapshot.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import jp.co.talterix.catalog.R;

import app.binding.click.ClickHandler;

public class QrScannerBindingImpl extends QrScannerBinding implements ClickHandler.ClickListener {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.qrHeader, 2);
        viewsWithIds.put(R.id.qrTitle, 3);
        viewsWithIds.put(R.id.decoratedBarcodeView, 4);
        viewsWithIds.put(R.id.qr_close_btn, 5);
        // The flash button has no entry here. It fills slot 1 without an id, which is why the
        // constructor clears its tag.
        viewsWithIds.put(R.id.progress_bar, 6);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Created once in the constructor and attached only on a full rebind.
     */
    private final android.view.View.OnClickListener flashClickListener;

    public QrScannerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: root, flash button, header, title, scanner view, close button and progress
        // bar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private QrScannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots: 0 for the bookmarked LiveData and 1 for the visibility LiveData.
        super(bindingComponent, root, 2
                , (com.journeyapps.barcodescanner.CompoundBarcodeView) bindings[4]
                , (jp.co.talterix.catalog.view.CustomProgressBar) bindings[6]
                , (android.widget.ImageButton) bindings[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageButton) bindings[1]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.flashButton.setTag(null);
        setRootTag(root);
        // The handler receives this binding and source id 1. onClick below never checks that id.
        flashClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 lies in both masks, 0xd and 0xe, so a full rebind reads both LiveData values and
            // reattaches the click listener.
            mDirtyFlags = 0x8L;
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
        // These slot ids match the updateLiveDataRegistration calls in executeBindings. Unknown
        // ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeBoolLiveData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeIntLiveData((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBoolLiveData(androidx.lifecycle.LiveData<java.lang.Boolean> BoolLiveData, int fieldId) {
        // 0 means the observed object changed as a whole
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Works like onChangeBoolLiveData, but for the visibility slot: only a whole-object change
     * (fieldId 0) marks 0x2.
     */
    private boolean onChangeIntLiveData(androidx.lifecycle.LiveData<java.lang.Integer> IntLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(bookmark.ui.BookmarkViewModel ViewModel) {
        // Only this overload is overridden. The BarcodeViewModel overload keeps the base class's
        // empty body and leaves this binding unchanged.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that its view model property changed.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and then clears, so flags set by another thread after this point
            // start a new rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        bookmark.ui.BookmarkViewModel viewModel = mViewModel;
        java.lang.Boolean bookmarkedGetValue = null;
        boolean viewModelBookmarkedJavaLangObjectNull = false;
        java.lang.Integer visibilityGetValue = null;
        int viewModelVisibilityJavaLangObjectNull = 0;
        android.graphics.drawable.Drawable viewModelBookmarkedIcFlashOnIcFlashOff = null;
        LiveData<java.lang.Boolean> bookmarked = null;
        LiveData<java.lang.Integer> visibility = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd is 0x1 | 0x4 | 0x8: bookmark data, a new view model, or a full rebind.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.bookmarked
                            bookmarked = viewModel.getBookmarked();
                        }
                        // Points slot 0 at the current LiveData. A null LiveData, for example
                        // after setViewModel(null), removes the observer.
                        updateLiveDataRegistration(0, bookmarked);


                    if (bookmarked != null) {
                        // read viewModel.bookmarked.getValue()
                        bookmarkedGetValue = bookmarked.getValue();
                    }


                    // Null unboxes to false, so the flash-off icon shows until the value is true.
                    viewModelBookmarkedJavaLangObjectNull = ViewDataBinding.safeUnbox(bookmarkedGetValue);
                    if((dirtyFlags & 0xdL) != 0) {
                        if(viewModelBookmarkedJavaLangObjectNull) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }

                        // read viewModel.bookmarked.getValue() ? @drawable/ic_flash_on : @drawable/ic_flash_off
                        viewModelBookmarkedIcFlashOnIcFlashOff = ((viewModelBookmarkedJavaLangObjectNull) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(flashButton.getContext(), R.drawable.ic_flash_on)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(flashButton.getContext(), R.drawable.ic_flash_off)));
                }
            // 0xe is 0x2 | 0x4 | 0x8. Example: a visibility update sets only 0x2. Then 0x2 & 0xd
            // is 0, so the icon is not reloaded, while 0x2 & 0xe is nonzero, so setVisibility
            // runs.
            if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.visibility
                            visibility = viewModel.getVisibility();
                        }
                        updateLiveDataRegistration(1, visibility);


                    if (visibility != null) {
                        // read viewModel.visibility.getValue()
                        visibilityGetValue = visibility.getValue();
                    }


                    // A null Integer unboxes to 0, which equals View.VISIBLE. The button therefore
                    // shows when the view model or its value is missing.
                    viewModelVisibilityJavaLangObjectNull = ViewDataBinding.safeUnbox(visibilityGetValue);
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on a full rebind, because the listener object never changes.
            this.flashButton.setOnClickListener(flashClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The raw integer goes straight to setVisibility, so the LiveData has to hold one of
            // View's visibility constants.
            this.flashButton.setVisibility(viewModelVisibilityJavaLangObjectNull);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The drawable was resolved above using the flash button's own context.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.flashButton, viewModelBookmarkedIcFlashOnIcFlashOff);
        }
    }
    /**
     * Neither argument is read, so every call routed here toggles the bookmark.
     */
    @Override
    public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {

        // localize variables for thread safety
        boolean viewModelJavaLangObjectNull = false;
        bookmark.ui.BookmarkViewModel viewModel = mViewModel;



        // The field is read once into a local. A null view model makes the click do nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.toggleBookmarked();
        }
    }
    // Bits: 0x1 bookmarked data, 0x2 visibility data, 0x4 view model, 0x8 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
