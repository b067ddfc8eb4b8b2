package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.journeyapps.barcodescanner.CompoundBarcodeView;

import jp.co.talterix.catalog.view.CustomProgressBar;
import scanner.QrScannerViewModel;

/**
 * Base for the QR scanner screen. It holds the scanner, header, close and flash views, plus the
 * view model that subclasses bind.
 */
public abstract class QrScannerBinding extends ViewDataBinding {

    // variables
    protected QrScannerViewModel viewModel;
    // views
    @NonNull
    public final CompoundBarcodeView barcodeView;
    @NonNull
    public final CustomProgressBar progressBar;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageButton flashButton;

    /**
     * Views are matched to fields by position. Swapping the two ImageButton arguments would still
     * compile but would bind close and flash the wrong way round.
     */
    protected QrScannerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CompoundBarcodeView barcodeView
        , CustomProgressBar progressBar
        , ImageButton closeButton
        , ConstraintLayout headerLayout
        , TextView titleText
        , ImageButton flashButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barcodeView = barcodeView;
        this.progressBar = progressBar;
        this.closeButton = closeButton;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.flashButton = flashButton;
    }
    public abstract void setViewModel(@Nullable QrScannerViewModel ViewModel);
}
