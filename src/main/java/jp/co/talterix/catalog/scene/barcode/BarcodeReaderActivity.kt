/*
 * Runs a camera barcode scanner and passes the text of each non-null decoded result to
 * BookmarkViewModel.addBookmark. The view model's LiveData then drives the torch, the progress
 * bar, navigation and error dialogs. Scanning is requested from onStart through
 * PermissionHelper.startScanningWithPermissionCheck, and pauseScanner stops it after every result
 * and in onPause. After a hit the scanner stays paused until the error dialog is acknowledged or
 * the activity starts again. A bookmarkAdded event opens the bookmark list in MainActivity and
 * finishes this screen.
 */
package jp.co.talterix.catalog.scene.barcode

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

import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DefaultDecoderFactory

import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import app.binding.QrScannerBinding
import jp.co.talterix.catalog.model.data.CustomErrorType
import jp.co.talterix.catalog.scene.root.MainActivity
import app.api.ApiRequestCatalog
import app.tracker.ScreenName
import app.tracker.Tracker

import app.catalog.NavMenuModel

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

import app.core.util.PermissionHelper

import app.scan.ScanConfig

import app.core.util.WebUtils

import bookmark.ui.BookmarkViewModel

class BarcodeReaderActivity : BaseActivity(), KodeinAware {

    companion object {
        private val tag = BarcodeReaderActivity::class.java.simpleName
    }

    private val errorMessageSetting: ApiRequestCatalog by MyApplication.kodein.instance()

    override val kodein: Kodein by closestKodein()

    private val tracker: Tracker by instance()

    private val viewModel: BookmarkViewModel by viewModels()

    private lateinit var binding: QrScannerBinding

    /**
     * Because decodeContinuous keeps decoding, the scanner is paused before the bookmark request
     * so the same code is not submitted again while the request runs. A null result also leaves
     * the scanner paused.
     */
    private val barcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult?) {
            pauseScanner()
            result?.let {
                Log.d(tag, "Barcode Result: ${result.text}")
                viewModel.addBookmark(result.text)
            }
        }

        override fun possibleResultPoints(list: MutableList<ResultPoint>?) {
            // No operation
        }
    }

    /**
     * Scanning is re-requested whatever the error was. If the error type counts as logout
     * behavior, the activity also finishes.
     */
    private fun onErrorDialogClick(errorType: String, dialog: DialogInterface, which: Int) {
        PermissionHelper.startScanningWithPermissionCheck(this)
        if (CustomErrorType.isLogoutBehavior(errorType)) {
            finish()
        }
    }

    private fun hasCameraFlash(): Boolean =
        applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    /**
     * Shared by the decode callback and onPause, so the camera is released both after a hit and
     * when the screen leaves the foreground.
     */
    private fun pauseScanner() = binding.barcodeView.pause()

    /**
     * The package URI makes the system open this app's own details page, where the camera
     * permission can be granted.
     */
    private fun onOpenSettingsClick(dialog: DialogInterface, which: Int) {
        // OSのパーミッション関連の設定画面を表示する
        val settingsIntent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.parse("package:$packageName")
        }
        startActivity(settingsIntent)
    }

    private fun onCancelClick(dialog: DialogInterface, which: Int) {
        closeActivity()
    }

    private fun onBackClick(view: View) {
        closeActivity()
    }

    /**
     * True turns the torch off. False or null turns it on.
     */
    private fun onScanningStateChanged(scanning: Boolean?) {
        if (scanning == true) {
            binding.barcodeView.setTorchOff()
        } else {
            binding.barcodeView.setTorchOn()
        }
    }

    /**
     * Only true shows the progress bar. False or null hides it with GONE, so it takes no layout
     * space.
     */
    private fun onTorchVisibilityChanged(isVisible: Boolean?) {
        if (isVisible == true) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * The Unit payload carries no data; each emission opens the BOOKMARK_LIST page and then closes
     * this scanner.
     */
    private fun onBookmarkListRequested(event: Unit) {
        MainActivity.start(this, NavMenuModel.Page.BOOKMARK_LIST.name)
        closeActivity()
    }

    fun closeActivity() {
        finish()
    }

    /**
     * Null messages are ignored, so clearing the error LiveData shows no dialog.
     */
    private fun showErrorMessage(messageType: String?) {
        if (messageType != null) {
            WebUtils.showMessageDialog(this, messageType, DialogInterface.OnClickListener { dialog, which ->
                onErrorDialogClick(messageType, dialog, which)
            })
        }
    }

    /**
     * The callback is registered before resume opens the camera, so no frame is decoded without a
     * handler.
     */
    fun startScanning() {
        binding.barcodeView.decodeContinuous(barcodeCallback)
        binding.barcodeView.resume()
    }

    /**
     * Not cancelable, so the dialog can only close through a button: one opens the settings
     * screen, the other finishes the activity.
     */
    fun showCameraPermissionDialog() {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.dialog_title_camera_permission)
            .setMessage(R.string.dialog_message_camera_permission)
            .setPositiveButton("設定") { dialog, which -> onOpenSettingsClick(dialog, which) }
            .setNegativeButton(android.R.string.cancel) { dialog, which -> onCancelClick(dialog, which) }
            .create()
            .show()
    }

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts with the viewfinder hidden, no status text and the torch off; later LiveData
        // values change only the torch.
        binding = DataBindingUtil.setContentView<QrScannerBinding>(this, R.layout.activity_barcode_reader).apply {
            lifecycleOwner = this@BarcodeReaderActivity
            viewModel = this@BarcodeReaderActivity.viewModel

            barcodeView.viewFinder?.visibility = View.INVISIBLE
            barcodeView.setStatusText("")
            barcodeView.setTorchOff()
        }

        // Devices without a flash report false here.
        viewModel.setVisibility(this.hasCameraFlash())

        binding.closeButton.setOnClickListener { view -> onBackClick(view) }

        // バーコードの動作設定
        binding.barcodeView.barcodeView.decoderFactory = DefaultDecoderFactory(ScanConfig.supportedFormats)
        binding.barcodeView.barcodeView.isFocusable = true

        // Bound to this activity's lifecycle, so these handlers run only while it is started and
        // stop on destroy.
        viewModel.bookmarked.observe(this, ::onScanningStateChanged)
        viewModel.loading.observe(this, ::onTorchVisibilityChanged)
        viewModel.bookmarkAdded.observe(this, ::onBookmarkListRequested)
        viewModel.errorMessage.observe(this, ::showErrorMessage)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the view model's pending work is disposed when the
        // screen goes away.
        viewModel.clearDisposables()
    }

    override fun onPause() {
        super.onPause()
        pauseScanner()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results go to PermissionHelper, which decides what follows the user's answer.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        tracker.trackScreen(ScreenName.Barcode, this.javaClass.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs on return from the settings screen, so a permission granted there is
        // checked again here.
        PermissionHelper.startScanningWithPermissionCheck(this)
    }
    // endregion
}
