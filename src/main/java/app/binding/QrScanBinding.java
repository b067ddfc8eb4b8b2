/*
 * Declares the QR scan screen's binding: six views (barcode scanner, progress bar, close and flash
 * buttons, header layout and title) assigned once in the constructor, plus a QrScanViewModel slot.
 * QrScanBindingImpl's setViewModel fills mViewModel, which getViewModel returns, and it stays null
 * until a view model is set.
 */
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

import jp.co.talterix.catalog.scene.checkin.QrScanViewModel;

public abstract class QrScanBinding extends ViewDataBinding {

    @NonNull
    public final CompoundBarcodeView barcodeView;
    @NonNull
    public final CustomProgressBar progressBar;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ConstraintLayout qrHeader;
    @NonNull
    public final TextView qrTitle;
    @NonNull
    public final ImageButton flashButton;

    protected QrScanViewModel mViewModel;

    /**
     * The six views must arrive in exactly this order; localFieldCount goes to ViewDataBinding as
     * the number of observed slots.
     */
    protected QrScanBinding(Object bindingComponent, View root, int localFieldCount
        , CompoundBarcodeView barcodeView
        , CustomProgressBar progressBar
        , ImageButton closeButton
        , ConstraintLayout qrHeader
        , TextView qrTitle
        , ImageButton flashButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.barcodeView = barcodeView;
        this.progressBar = progressBar;
        this.closeButton = closeButton;
        this.qrHeader = qrHeader;
        this.qrTitle = qrTitle;
        this.flashButton = flashButton;
    }

    public abstract void setViewModel(@Nullable QrScanViewModel viewModel);


    @androidx.annotation.Nullable
    public QrScanViewModel getViewModel() {
        return mViewModel;
    }
}
