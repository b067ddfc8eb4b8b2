/*
 * Scans a QR code with the camera and turns its text into a bookmark through the shared view
 * model. onCreate binds the layout, hides the finder overlay, reports flash support to the view
 * model and observes its torch, loading, result and error streams. Each onStart asks for camera
 * permission, and a decoded code pauses the scanner before its text goes to addBookmark. A saved
 * bookmark opens the bookmark list page in MainActivity, shows a toast and closes this screen. An
 * error shows a dialog whose button asks for permission again.
 */
package jp.co.talterix.catalog.scene.bookmark

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import bookmark.BookmarkListViewModel
import bookmark.handleCameraPermissionResult
import bookmark.requestCameraPermission

import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult

import app.binding.ScannerBinding

import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.data.CustomErrorType
import jp.co.talterix.catalog.scene.root.MainActivity

import app.catalog.NavMenuModel

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance

import app.api.ApiRequestCatalog

import app.tracker.ScreenName
import app.tracker.Tracker

import app.core.util.WebUtils

class AddBookmarkActivity : AppCompatActivity(), KodeinAware {

    private lateinit var binding: ScannerBinding

    private val viewModel: BookmarkListViewModel by viewModels()
    private val errorMessageSetting: ApiRequestCatalog by MyApplication.kodein.instance()
    /**
     * The tracker below is resolved lazily from the closest container up the context chain, on
     * first use in onResume.
     */
    override val kodein: Kodein by closestKodein()
    private val tracker: Tracker by instance()

    companion object {

        private val TAG: String = AddBookmarkActivity::class.java.simpleName
    }

    /**
     * decodeContinuous can report more than one result, so the scanner is paused first to keep the
     * same code from being added again. A null result only pauses the scanner and adds nothing.
     */
    private val barcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult?) {
            stopScanner()
            result?.let {
                Log.d(TAG, "QRCode Result: ${it.text}")
                viewModel.addBookmark(it.text)
            }
        }

        override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {
            // nothing.
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ScannerBinding>(this, R.layout.activity_add_bookmark)
            .apply {
                lifecycleOwner = this@AddBookmarkActivity
                vm = viewModel

                // When a finder view exists it is hidden, and the status text is cleared.
                barcodeView.viewFinder?.visibility = View.INVISIBLE
                barcodeView.setStatusText("")
                barcodeView.setTorchOff()

                // The device's flash support is passed to the view model once, before any observer
                // is attached.
                viewModel.setVisible(hasCameraFlash())

                flashButton.setOnClickListener { viewModel.toggle() }
                closeButton.setOnClickListener {
                    finishOnCloseClick(it)
                }
                barcodeView.barcodeView.isFocusable = true
            }

        // These observers are bound to this activity's lifecycle. The loading stream drives the
        // progress bar, not the finder.
        viewModel.toggleState.observe(this, Observer { onTorchStateChanged(it) })
        viewModel.loading.observe(this, Observer { onViewFinderVisibilityChanged(it) })
        viewModel.addBookmarkResult.observe(this, Observer { onBookmarkSaved(it) })
        viewModel.errorMessage.observe(this, Observer { showErrorDialog(it) })
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.disposeSubscriptions()
    }

    /**
     * Permission is requested on every start, so coming back from the settings screen asks again.
     */
    override fun onStart() {
        super.onStart()
        requestCameraPermission()
    }

    override fun onResume() {
        super.onResume()
        tracker.trackScreen(ScreenName.QRCodeBookmark, javaClass.simpleName)
    }

    /**
     * The camera is paused whenever the screen leaves the foreground. It runs again only through
     * startScanner.
     */
    override fun onPause() {
        super.onPause()
        stopScanner()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handleCameraPermissionResult(requestCode, grantResults)
    }

    private fun hasCameraFlash(): Boolean =
        applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    private fun showAddBookmarkToast() {
        Toast.makeText(applicationContext, R.string.add_bookmark_toast_message, Toast.LENGTH_LONG).show()
    }

    private fun onTorchStateChanged(state: Boolean?) = if (state == true) binding.barcodeView.setTorchOff() else binding.barcodeView.setTorchOn()

    private fun onViewFinderVisibilityChanged(isLoading: Boolean?) {
        if (isLoading == true) binding.progressBar.visibility = View.VISIBLE else binding.progressBar.visibility = View.GONE
    }

    /**
     * A null code shows nothing. The dialog's button asks for camera permission again. Codes that
     * CustomErrorType treats as logout behavior also close this screen.
     */
    private fun showErrorDialog(errorCode: String?) {
        errorCode?.let { code ->
            WebUtils.showMessageDialog(
                this, code,
                DialogInterface.OnClickListener { _, _ ->
                    requestCameraPermission()
                    if (CustomErrorType.isLogoutBehavior(code)) {
                        finish()
                    }
                }
            )
        }
    }

    /**
     * The result carries no data; its arrival alone triggers the navigation. The toast uses the
     * application context, so it stays visible after finish.
     */
    private fun onBookmarkSaved(result: Unit?) {
        MainActivity.start(this, NavMenuModel.Page.BOOKMARK_LIST.name)
        showAddBookmarkToast()
        finish()
    }

    private fun finishOnCloseClick(view: View) = finish()

    private fun stopScanner() = binding.barcodeView.pause()

    /**
     * Continuous decoding is registered before resume starts the camera. Each decoded code reaches
     * barcodeCallback, which pauses the camera again.
     */
    fun startScanner() {
        binding.barcodeView.decodeContinuous(barcodeCallback)
        binding.barcodeView.resume()
    }

    fun close() = finish()

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back. The user must either
     * open app settings or cancel, which closes this screen.
     */
    fun showCameraPermissionDialog() {

        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.dialog_title_camera_permission)
            .setMessage(R.string.dialog_message_camera_permission)
            .setPositiveButton(
                "\u8a2d\u5b9a",
                DialogInterface.OnClickListener { _, _->
                    openAppSettings()
                }
            )
            .setNegativeButton(
                android.R.string.cancel,
                DialogInterface.OnClickListener { _, _ ->
                    finishOnCancel()
                }
            )
            .create().show()
    }

    /**
     * Opens the system details page for this app's own package, where camera permission can be
     * changed. onStart requests permission again on return.
     */
    private fun openAppSettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.parse("package:$packageName")
        }
        startActivity(intent)
    }

    private fun finishOnCancel() = finish()
}
