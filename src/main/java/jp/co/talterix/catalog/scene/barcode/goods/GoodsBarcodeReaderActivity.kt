/*
 * Runs a continuous barcode scanner and passes each decoded text to BarcodeViewModel, then reacts
 * to that view model's LiveData outputs. onCreate sets up the scanner view and observes four
 * outputs: torch state, loading, goods detail and error message. A goods detail opens
 * WebViewActivity with its url and closes this screen. Each scan pauses the scanner, so decoding
 * starts again only when startScanning runs. onStart asks PermissionHelper for the camera
 * permission and forwards the permission result to it, while startScanning and
 * showCameraPermissionDialog are public and are not called from this class.
 */
package jp.co.talterix.catalog.scene.barcode.goods

import com.google.zxing.ResultPoint

import com.journeyapps.barcodescanner.DefaultDecoderFactory

import com.journeyapps.barcodescanner.BarcodeResult

import com.journeyapps.barcodescanner.BarcodeCallback

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil

import app.core.util.PermissionHelper
import app.catalog.base.BaseActivity
import app.binding.FlashScannerBinding
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.api.GoodsDetail
import jp.co.talterix.catalog.model.data.CustomErrorType
import jp.co.talterix.catalog.scene.WebViewActivity
import app.tracker.ScreenName
import app.tracker.Tracker
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import app.scan.ScanConfig
import app.core.util.WebUtils

class GoodsBarcodeReaderActivity : BaseActivity(),
    KodeinAware {
    // region props
    private lateinit var binding: FlashScannerBinding

    companion object {
        private val TAG = GoodsBarcodeReaderActivity::class.java.simpleName
    }

    private val viewModel:
            BarcodeViewModel by viewModels()

    override val kodein: Kodein by closestKodein()

    private val tracker: Tracker by instance()

    /**
     * Pausing comes before the null check, so a null result also leaves the camera paused. One
     * decoded code therefore leads to exactly one onBarcodeScanned call until startScanning is
     * called again.
     */
    private val barcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult?) {
            pauseBarcodeScanner()
            if (result != null) {
                Log.d(TAG, "Barcode Result: " + result.text)
                viewModel.onBarcodeScanned(result.text)
            }
        }

        override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {}
    }
    // endregion props

    // region lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit binding is assigned here, and every later method uses it. The callback,
        // onPause and the observers must not run before this line.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_goods_barcode_reader)
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        // The viewfinder overlay is hidden and the status text is blanked, so only the camera
        // preview and this layout's own views are shown.
        binding.barcodeView.viewFinder?.visibility = View.INVISIBLE
        binding.barcodeView.setStatusText("")
        binding.barcodeView.setTorchOff()
        // The flash check runs once per creation, against the device feature rather than the
        // current camera.
        viewModel.setFlashAvailable(hasFlash())


        binding.closeButton.setOnClickListener {
            onBackClick(it)
        }

        // 読み取るバーコードの形式を設定する.
        binding.barcodeView.barcodeView.decoderFactory = DefaultDecoderFactory(ScanConfig.supportedFormats)
        // フォーカスを当てる.
        binding.barcodeView.barcodeView.isFocusable = true

        // ViewModelの監視とbindingの実施
        viewModel.torchState().observe(this) {
            applyTorchState(it)
        }

        viewModel.loading().observe(this) {
            // A true value shows the progress bar, and false or null removes it with GONE. The
            // camera preview itself is not changed.
            setPreviewVisibility(it)
        }

        viewModel.goodsDetail().observe(this) {
            // Each emitted detail starts the web view and finishes this activity, so Back from the
            // web view skips the scanner.
            openDetailWebView(it)
        }

        viewModel.errorMessage().observe(this) {
            showErrorDialog(it)
        }
    }

    private fun openDetailWebView(detail: GoodsDetail) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", detail.url)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is disposed only when the activity is destroyed, not when it pauses.
        viewModel.dispose()
    }

    override fun onResume() {
        super.onResume()
        /* 画面名と画面クラス名で計測 */
        tracker.trackScreen(ScreenName.Barcode, this.javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        // The camera is paused whenever the activity leaves the foreground. Nothing in onResume
        // restarts it, so scanning resumes only through startScanning.
        pauseBarcodeScanner()
    }

    override fun onStart() {
        super.onStart()
        // The permission is requested on every start, including a return from the app settings
        // screen.
        PermissionHelper.requestCameraPermission(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The grant results are forwarded so PermissionHelper can act on this request code.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }
    // endregion lifecycle

    // region functions

    fun closeScreen() {
        finish()
    }

    private fun pauseBarcodeScanner() {
        binding.barcodeView.pause()
    }

    private fun hasFlash(): Boolean {
        return applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    fun startScanning() {
        binding.barcodeView.decodeContinuous(barcodeCallback)
        binding.barcodeView.resume()
    }
    // endregion functions


    // region view model signal observers
    private fun applyTorchState(on: Boolean?) {
        // A true value switches the torch off, and false or null switches it on.
        if (on == true) {
            binding.barcodeView.setTorchOff()
        } else {
            binding.barcodeView.setTorchOn()
        }
    }

    private fun setPreviewVisibility(visible: Boolean?) {
        if (visible == true) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }
    // endregion view model signal observers


    // region event handlers
    private fun showErrorDialog(message: String?) {
        // Null messages are ignored, so no dialog is shown for them.
        message ?: return
        WebUtils.showMessageDialog(this, message, DialogInterface.OnClickListener() { dialog, id ->
            onLogoutDialogClick(message, dialog, id)
        })
    }

    private fun onLogoutDialogClick(message: String, dialog: DialogInterface, id: Int) {
        // Every tap on the error dialog asks for the camera permission again. The screen closes
        // only when CustomErrorType.isLogoutBehavior accepts the message text.
        PermissionHelper.requestCameraPermission(this)
        if (CustomErrorType.isLogoutBehavior(message)) {
            finish()
        }
    }

    fun showCameraPermissionDialog() {
        // The dialog cannot be cancelled, so the user must pick settings or cancel. Cancel always
        // finishes the activity.
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.dialog_title_camera_permission)
            .setMessage(R.string.dialog_message_camera_permission)
            .setPositiveButton("設定") { dialog, which -> openAppSettings(dialog, which) }
            .setNegativeButton(android.R.string.cancel) { dialog, which -> closeOnCancel(dialog, which) }
            .create()
            .show()
    }

    private fun openAppSettings(dialog: DialogInterface, which: Int) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package: scheme with this app's package name opens this app's own details page in
        // system settings.
        val uri = Uri.parse("package:$packageName")
        intent.data = uri
        startActivity(intent)
    }

    private fun closeOnCancel(dialog: DialogInterface, which: Int) {
        finish()
    }

    private fun onBackClick(view: View) {
        finish()
    }
    // endregion event handlers
}
