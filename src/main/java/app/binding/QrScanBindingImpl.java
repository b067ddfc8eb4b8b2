/*
 * Drives the flash button of the QR scan layout from a QrScanViewModel: its icon follows a Boolean
 * LiveData, its visibility follows an Integer LiveData, and a click calls toggleFlash on the view
 * model. Dirty bits 0x1 and 0x2 mark changes to those two LiveData slots, 0x4 a newly set view
 * model and 0x8 a full invalidation. executeBindings re-reads only the values whose masks are hit.
 * The click listener is created once in the constructor and attached only on passes carrying 0x8.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import app.binding.click.ClickHandler;
import jp.co.talterix.catalog.R;
import jp.co.talterix.catalog.scene.checkin.QrScanViewModel;
import androidx.appcompat.content.res.AppCompatResources;

public class QrScanBindingImpl extends QrScanBinding implements ClickHandler.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.qrHeader, 2);
        sViewsWithIds.put(R.id.qrTitle, 3);
        sViewsWithIds.put(R.id.decoratedBarcodeView, 4);
        sViewsWithIds.put(R.id.qr_close_btn, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public QrScanBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 entries: rootLayout at 0 and flashButton at 1 are tagged views, and the other five
        // come from the id table at indices 2 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private QrScanBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed LiveData slots: flashOn at 0 and visibility at 1.
        super(bindingComponent, root, 2
            , (com.journeyapps.barcodescanner.CompoundBarcodeView) bindings[4]
            , (jp.co.talterix.catalog.view.CustomProgressBar) bindings[6]
            , (android.widget.ImageButton) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageButton) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.flashButton.setTag(null);
        setRootTag(root);
        // Created before invalidateAll so the listener exists when the first pass, carrying 0x8,
        // installs it on flashButton.
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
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
                // 0x8 is part of all three masks (0xd, 0xe and 0x8), so a full pass recomputes the
                // icon and the visibility and re-attaches the click listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFlashOnChanged((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onVisibilityChanged((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onFlashOnChanged(androidx.lifecycle.LiveData<java.lang.Boolean> FlashOn, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onVisibilityChanged(androidx.lifecycle.LiveData<java.lang.Integer> Visibility, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QrScanViewModel viewModel = mViewModel;
        int visibilityValue = 0;
        Drawable flashDrawable = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // 0xd is 0x8, 0x4 and 0x1, so a full pass, a new view model or a flashOn change
                // redraws the icon.
                long flashOnFlags = dirtyFlags & 0xdL;
                if (flashOnFlags != 0) {
                    LiveData flashOn = viewModel != null ? viewModel.getFlashOn() : null;
                    updateLiveDataRegistration(0, flashOn);
                    boolean flashOnValue = ViewDataBinding.safeUnbox(flashOn != null ? (Boolean) flashOn.getValue() : null);
                    if (flashOnFlags != 0) {
                        dirtyFlags |= flashOnValue ? 0x20L : 0x10L;
                    }
                    // A null LiveData or null value unboxes to false and picks the flash-off icon.
                    flashDrawable = AppCompatResources.getDrawable(this.flashButton.getContext(),
                            flashOnValue ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
                } else {
                    flashDrawable = null;
                }
                // 0xe is 0x8, 0x4 and 0x2; the Integer goes straight to setVisibility, and a null
                // value unboxes to 0, which equals View.VISIBLE.
                if (((dirtyFlags & 0xeL) != 0)) {
                    LiveData visibility = viewModel != null ? viewModel.getVisibility() : null;
                    updateLiveDataRegistration(1, visibility);
                    visibilityValue = ViewDataBinding.safeUnbox(visibility != null ? (Integer) visibility.getValue() : null);
                }
        }
        // After construction only invalidateAll sets 0x8, so setViewModel does not re-attach the
        // listener; onClick reads mViewModel at click time and so still reaches a later view
        // model.
        if ((dirtyFlags & 0x8L) != 0) {
            this.flashButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.flashButton.setVisibility(visibilityValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.flashButton, flashDrawable);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int flag, android.view.View viewModelNotNullView) {
        // The flag and view arguments are ignored; with no view model set, a click does nothing.
        QrScanViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.toggleFlash();
        }
    }
    @Override
    public void setViewModel(@Nullable QrScanViewModel ViewModel) {
        this.mViewModel = ViewModel;
        // Bit 0x4 sits in both the icon and the visibility masks, so the next pass registers the
        // new view model's LiveData in place of the old ones.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        // requestRebind schedules executeBindings rather than running it inline.
        super.requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
