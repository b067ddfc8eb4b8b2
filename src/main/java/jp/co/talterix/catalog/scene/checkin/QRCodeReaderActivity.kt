/*
 * Scans a QR code to check in at a store, then hands the outcome to CheckinResultActivity. The
 * barcode view decodes continuously into scanCallback, which pauses scanning and passes the result
 * to QrScanViewModel.checkin. The view model's LiveData then drives the torch, the flash button's
 * visibility, error dialogs and, once check-in data arrives, navigation.
 * PermissionHelper.startScannerWithPermissionCheck runs on every onStart and again after an error
 * dialog is dismissed, and permission results are forwarded to it. showCameraPermissionDialog lets
 * the user either open the app settings page or close the screen.
 */
package jp.co.talterix.catalog.scene.checkin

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
import app.catalog.base.BaseActivity
import app.core.util.PermissionHelper
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import app.binding.QrScanBinding
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.api.CheckinData
import jp.co.talterix.catalog.model.data.CustomErrorType
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import app.api.ApiRequestCatalog
import app.tracker.ScreenName
import app.tracker.Tracker
import app.tracker.TrackingEvent
import app.core.util.WebUtils

class QRCodeReaderActivity : BaseActivity(), KodeinAware {

    companion object {
        private val TAG = QRCodeReaderActivity::class.java.simpleName}

    private val viewModel by viewModels<QrScanViewModel>()

    private val errorMessageSetting by MyApplication.kodein.instance<ApiRequestCatalog>()
    override val kodein: Kodein by closestKodein()
    private val tracker: Tracker by instance<Tracker>()

    /** Receives the scan results of the barcode view. */
    private val scanCallback: BarcodeCallback = object : BarcodeCallback {

        override fun possibleResultPoints(points: List<ResultPoint>) { /* result point is not used */
        }

        // Scanning is paused before anything else, so no further codes are decoded while the
        // check-in request runs. A null result is only logged, and the scanner stays paused until
        // it is resumed elsewhere.
        override fun barcodeResult(result: BarcodeResult?) {
            pauseScanner()
            result?.let {
                Log.d(TAG, "QRCode Result: " + it.text)
                viewModel.checkin(it.toString())
                // This return leaves barcodeResult itself from inside the inline let block, so the
                // warning below is reached only for a null result.
                return
            }

            Log.w(TAG, "No result")
        }
    }

    private lateinit var binding: QrScanBinding

    private fun pauseScanner() {
        binding.barcodeView.pause()
    }

    /**
     * Sets scanCallback as the continuous decode target and restarts the camera preview;
     * pauseScanner is its counterpart.
     */
    fun startScanner() {
        binding.barcodeView.decodeContinuous(scanCallback)
        binding.barcodeView.resume()
    }

    /**
     * Flash support comes from the device's reported camera-flash feature, not from the camera
     * that is currently open.
     */
    private fun hasFlashFeature(): Boolean {
        return applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * The "package:" URI selects this app's details page in system settings, where the user can
     * grant the camera permission by hand.
     */
    private fun openAppSettings(dialog: DialogInterface, which: Int) {
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.parse("package:$packageName")

            startActivity(this)
        }
    }

    private fun onPermissionDenied(dialog: DialogInterface, which: Int) {
        finish()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onScanningChanged(isScanning: Boolean?) {
        if (isScanning == true) {
            binding.barcodeView.setTorchOff()
        } else {
            binding.barcodeView.setTorchOn()
        }
    }

    /**
     * A null value hides the button, and GONE is used so the hidden button takes no layout space.
     */
    private fun onFlashVisibilityChanged(isFlashVisible: Boolean?) {
        if (isFlashVisible == true) {
            binding.flashButton.visibility = View.VISIBLE
        } else {
            binding.flashButton.visibility = View.GONE
        }
    }

    /**
     * A null value from the observer is ignored. CheckinResultActivity reads these extras under
     * the same keys, "isSuccess" and "checkinStore", so the keys must stay in sync. Finishing
     * removes the scanner from the back stack, so closing the result screen does not return here.
     */
    private fun onCheckinSuccess(checkinData: CheckinData?) {
        checkinData ?: return

        tracker.trackEvent(TrackingEvent.CHECHIN, checkinData.storeName)
        val intent = Intent(this, CheckinResultActivity::class.java)
        intent.putExtra("isSuccess", checkinData.isSuccess)
        intent.putExtra("checkinStore", checkinData.storeName)

        startActivity(intent)

        finish()
    }

    /**
     * When the dialog is dismissed, the permission-checked scanner start is requested again, so
     * scanning can continue after the pause set in barcodeResult. A logout-type message then
     * finishes the screen.
     */
    private fun onErrorMessage(errorMessage: String?) {
        if (errorMessage != null) {
            WebUtils.showMessageDialog(this, errorMessage, { _, _ ->
                PermissionHelper.startScannerWithPermissionCheck(this)
                // 強制的にログアウトされる動作の場合は表示画面終了
                if (CustomErrorType.isLogoutBehavior(errorMessage)) finish()
            })
        }
    }

    fun closeScreen() {
        finish()
    }

    /**
     * The positive button leads to the app settings page, and the negative button closes the
     * scanner through onPermissionDenied.
     */
    fun showCameraPermissionDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_title_camera_permission)
            .setMessage(R.string.dialog_message_camera_permission)
            .setPositiveButton("設定") { dialog, which -> openAppSettings(dialog, which) }
            .setNegativeButton(android.R.string.cancel) { dialog, which ->
                onPermissionDenied(
                    dialog,
                    which
                )
            }
            .create()
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView<QrScanBinding>(this, R.layout.activity_qrcode_reader).apply {
            lifecycleOwner = this@QRCodeReaderActivity
            viewModel = this@QRCodeReaderActivity.viewModel
            // Hides the viewfinder overlay and clears the barcode view's default status text,
            // leaving only the camera preview.
            barcodeView.viewFinder?.visibility = View.INVISIBLE
            barcodeView.setStatusText("")
        }
        viewModel.setFlashAvailable(hasFlashFeature())

        binding.closeButton.setOnClickListener { onCloseClick(it) }

        // The callback is attached here, but decoding begins only once barcodeView.resume runs, as
        // it does in startScanner.
        binding.barcodeView.decodeContinuous(scanCallback)
        // These observers are registered after the view model has been told whether a flash is
        // available.
        viewModel.isScanning.observe(this) { onScanningChanged(it) }
        viewModel.isFlashVisible.observe(this) { onFlashVisibilityChanged(it) }
        viewModel.checkinData.observe(this) { onCheckinSuccess(it) }
        viewModel.errorMessage.observe(this) { onErrorMessage(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.release()
    }

    override fun onPause() {
        super.onPause()
        // Stops the barcode view while the activity is out of the foreground; onStart repeats the
        // permission check when the activity comes back.
        pauseScanner()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is forwarded so PermissionHelper can act on whether the camera permission was
        // granted.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()

        tracker.trackScreen(ScreenName.QRCodeCheckIn, this::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()

        // This runs on every start, so coming back from the settings page checks the camera
        // permission again.
        PermissionHelper.startScannerWithPermissionCheck(this)
    }
}
