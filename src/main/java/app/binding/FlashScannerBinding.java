/*
 * Binds a barcode scanning screen's torch button to a BarcodeViewModel. The button's image follows
 * the torch LiveData, its visibility follows the visibility LiveData, and a click calls
 * toggleTorch. Both LiveData objects are observed through local slots 0 and 1. A change in either
 * arrives in onFieldChange, sets its own dirty bit and leads to an executeBindings pass that
 * redoes only what that bit covers. setViewModel and invalidateAll set wider bits, which re-read
 * and re-register both values.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.journeyapps.barcodescanner.CompoundBarcodeView;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import app.binding.click.ClickHandler;
import jp.co.talterix.catalog.R;
import jp.co.talterix.catalog.view.CustomProgressBar;
import androidx.appcompat.content.res.AppCompatResources;
import jp.co.talterix.catalog.scene.barcode.goods.BarcodeViewModel;

public class FlashScannerBinding extends QrScannerBinding implements ClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 2–6 are found by id. Slots 0 and 1 are not listed, so mapBindings fills them from
        // the layout's binding tags.
        sViewsWithIds.put(R.id.qrHeader, 2);
        sViewsWithIds.put(R.id.qrTitle, 3);
        sViewsWithIds.put(R.id.decoratedBarcodeView, 4);
        sViewsWithIds.put(R.id.qr_close_btn, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.torch
        flag 1 (0x2L): viewModel.visibility
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): listeners
        flag 4 (0x10L): !viewModel.torch.getValue()
        flag 5 (0x20L): viewModel.torch.getValue()
    flag mapping end*/
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener flashListener;

    public FlashScannerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, sViewsWithIds));
    }
    private FlashScannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves the two observation slots used by updateLiveDataRegistration: 0 for torch
        // and 1 for visibility.
        super(bindingComponent, root, 2
            , (CompoundBarcodeView) bindings[4]
            , (CustomProgressBar) bindings[6]
            , (ImageButton) bindings[5]
            , (ConstraintLayout) bindings[2]
            , (TextView) bindings[3]
            , (ImageButton) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.flashButton.setTag(null);
        setRootTag(root);
        // The listener is created before invalidateAll, so it exists when the first pass attaches
        // it. onClick does not check the id 1 it carries.
        flashListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, so 0 routes to the torch
        // handler and 1 to the visibility handler. Any other slot is reported as not handled.
        switch (localFieldId) {
            case 0 :
                return onChangeTorch((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeVisibility((androidx.lifecycle.LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTorch(androidx.lifecycle.LiveData<Boolean> TorchObservable, int fieldId) {
        // LiveData changes are reported with fieldId 0. Only then is the bit set and true
        // returned, which makes the framework request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibility(androidx.lifecycle.LiveData<Integer> VisibilityObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setViewModel(@Nullable BarcodeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both masks 0xd and 0xe. A new view model therefore re-reads and
            // re-registers both LiveData objects and refreshes the image and the visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        BarcodeViewModel viewModel = this.viewModel;
        boolean ifViewModel = viewModel != null;
        if (ifViewModel) {

            viewModel.toggleTorch();
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BarcodeViewModel viewModel = this.viewModel;
        int viewModelVisibilityValue = 0;
        java.lang.Integer viewModelVisibilityBoxed = null;
        Drawable viewModelTorchDrawable = null;
        // 0xf covers the four input bits, while 0x10 and 0x20 are only set later inside this pass.
        boolean ifViewModel = (dirtyFlags & 0xfL) != 0;
        if (ifViewModel) {
            // 0xd is torch 0x1 | view model 0x4 | listeners 0x8. Example: a torch change sets only
            // 0x1. Since 0x1 & 0xd is nonzero, the image is refreshed; since 0x1 & 0xe is zero,
            // visibility is left alone.
            long torchFlags = dirtyFlags & 0xdL;
            if (torchFlags != 0) {
                LiveData<java.lang.Boolean> viewModelTorch = null;
                if (viewModel != null) {
                    // read viewModel.torch
                    viewModelTorch = viewModel.getTorch();
                }
                // Slot 0 is re-pointed at the current LiveData, or at null when there is no view
                // model, so observation follows the object now in use.
                updateLiveDataRegistration(0, viewModelTorch);

                // read viewModel.torch.getValue()
                boolean torchOn = ViewDataBinding.safeUnbox(viewModelTorch != null ? viewModelTorch.getValue() : null);
                if (torchFlags != 0) {
                    if (torchOn) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read viewModel.torch.getValue() ? @drawable/ic_flash_on : @drawable/ic_flash_off
                viewModelTorchDrawable = AppCompatResources.getDrawable(flashButton.getContext(), torchOn ? jp.co.talterix.catalog.R.drawable.ic_flash_on : jp.co.talterix.catalog.R.drawable.ic_flash_off);
            } else {
                viewModelTorchDrawable = null;
            }

            if ((dirtyFlags & 0xeL) != 0) {
                LiveData<java.lang.Integer> viewModelVisibility = null;
                if (viewModel != null) {
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.getVisibility();
                }
                updateLiveDataRegistration(1, viewModelVisibility);

                // read viewModel.visibility.getValue()
                viewModelVisibilityValue = ViewDataBinding.safeUnbox(viewModelVisibility != null ? viewModelVisibility.getValue() : viewModelVisibilityBoxed);
            }
        }
        if ((0x8L & dirtyFlags) != 0) {
            // Only invalidateAll sets 0x8, so the listener is attached on the first pass and not
            // again when data changes.
            this.flashButton.setOnClickListener(flashListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.flashButton.setVisibility(viewModelVisibilityValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.flashButton, viewModelTorchDrawable);
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 alone gives a full refresh because it is part of both 0xd and 0xe, and it also
            // attaches the click listener.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }


    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
