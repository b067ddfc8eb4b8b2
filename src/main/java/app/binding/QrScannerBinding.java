package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the scanner screen's views, handed in by the subclass constructor. The subclass's
 * setViewModel stores the view model in mViewModel and schedules a rebind.
 */
public abstract class QrScannerBinding extends ViewDataBinding {
    public final com.journeyapps.barcodescanner.CompoundBarcodeView barcodeView;
    public final jp.co.talterix.catalog.view.CustomProgressBar progressBar;
    public final android.widget.ImageButton closeButton;
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    public final android.widget.TextView titleText;
    public final android.widget.ImageButton flashButton;
    protected bookmark.ui.BookmarkViewModel mViewModel;

    protected QrScannerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , com.journeyapps.barcodescanner.CompoundBarcodeView barcodeView, jp.co.talterix.catalog.view.CustomProgressBar progressBar
            , android.widget.ImageButton closeButton, androidx.constraintlayout.widget.ConstraintLayout headerLayout
            , android.widget.TextView titleText, android.widget.ImageButton flashButton) {
        // _localFieldCount sets how many observable slots the subclass can register.
        super(_bindingComponent, _root, _localFieldCount);
        this.barcodeView = barcodeView;
        this.progressBar = progressBar;
        this.closeButton = closeButton;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.flashButton = flashButton;
    }
    public abstract void setViewModel(bookmark.ui.BookmarkViewModel ViewModel);
}
