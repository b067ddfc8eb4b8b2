package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Holds a scanner screen's views (scanner, header, close and flash buttons), handed in by the
 * subclass constructor. The subclass's setViewModel stores its view model and schedules a rebind.
 */
public abstract class QrScannerBinding extends ViewDataBinding {
    public final com.journeyapps.barcodescanner.CompoundBarcodeView barcodeView;
    public final jp.co.talterix.catalog.view.CustomProgressBar progressBar;
    public final android.widget.ImageButton closeButton;
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    public final android.widget.TextView titleText;
    public final android.widget.ImageButton flashButton;
    protected bookmark.ui.BookmarkViewModel mViewModel;
    /** The goods barcode screen's view model (FlashScannerBinding); the bookmark scanner uses mViewModel. */
    protected jp.co.talterix.catalog.scene.barcode.goods.BarcodeViewModel viewModel;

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
    /** Each scanner layout binds one of the two view models; the other setter does nothing. */
    public void setViewModel(bookmark.ui.BookmarkViewModel ViewModel) {
    }

    public void setViewModel(jp.co.talterix.catalog.scene.barcode.goods.BarcodeViewModel ViewModel) {
    }

    @androidx.annotation.Nullable
    public bookmark.ui.BookmarkViewModel getViewModel() {
        return mViewModel;
    }
}
