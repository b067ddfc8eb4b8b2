/*
 * Maps the scanner screen's views from activity_add_bookmark into final fields and holds an
 * optional BookmarkListViewModel in vm. The views are looked up once in the constructor. vm is
 * plain storage: setVm and getVm write and read it without scheduling any rebind. inflate goes
 * through DataBindingUtil for that layout.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import jp.co.talterix.catalog.R;

/**
 * The views of activity_add_bookmark. Nothing is bound by expression; the screen fills the views.
 */
public class ScannerBinding extends PlainBinding {
    /**
     * Slot numbers 1 to 6 must match the indices cast in the private constructor. A mismatch
     * either fails there with a ClassCastException or, when the types agree, binds the wrong view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.qrHeader, 1);
        sViewsWithIds.put(R.id.qrTitle, 2);
        sViewsWithIds.put(R.id.decoratedBarcodeView, 3);
        sViewsWithIds.put(R.id.qr_close_btn, 4);
        sViewsWithIds.put(R.id.progress_bar, 5);
        sViewsWithIds.put(R.id.flash_button, 6);
    }

    @NonNull public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    @NonNull public final android.widget.TextView titleText;
    @NonNull public final com.journeyapps.barcodescanner.CompoundBarcodeView barcodeView;
    @NonNull public final android.widget.ImageButton closeButton;
    @NonNull public final jp.co.talterix.catalog.view.CustomProgressBar progressBar;
    @NonNull public final android.widget.ImageButton flashButton;

    public ScannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root, and 1 to 6 are the views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ScannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.headerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.titleText = (android.widget.TextView) bindings[2];
        this.barcodeView = (com.journeyapps.barcodescanner.CompoundBarcodeView) bindings[3];
        this.closeButton = (android.widget.ImageButton) bindings[4];
        this.progressBar = (jp.co.talterix.catalog.view.CustomProgressBar) bindings[5];
        this.flashButton = (android.widget.ImageButton) bindings[6];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static ScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The binding the mapper makes for activity_add_bookmark is cast to ScannerBinding.
        return DataBindingUtil.inflate(inflater, R.layout.activity_add_bookmark, parent, attachToParent);
    }

    @Nullable
    protected bookmark.BookmarkListViewModel vm;

    public void setVm(@Nullable bookmark.BookmarkListViewModel vm) {
        // Only stores the model. No view reads it, so no rebind follows.
        this.vm = vm;
    }

    @Nullable
    public bookmark.BookmarkListViewModel getVm() {
        return vm;
    }
}
