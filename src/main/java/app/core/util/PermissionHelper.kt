/*
 * Gates the three camera scanner screens and the store list's location lookup behind their runtime
 * permissions. Each start method runs the work at once when the permission is already held, or
 * asks for it with a fixed request code. The screen must then pass its permission result to the
 * matching onRequestPermissionsResult, which runs the same work on a grant or the screen's
 * fallback on a refusal. The request code is the only link between the two calls.
 */
package app.core.util

import android.Manifest
import androidx.core.app.ActivityCompat
import app.store.StoreListFragment
import jp.co.talterix.catalog.scene.barcode.BarcodeReaderActivity
import jp.co.talterix.catalog.scene.barcode.goods.GoodsBarcodeReaderActivity
import jp.co.talterix.catalog.scene.checkin.QRCodeReaderActivity
import permissions.dispatcher.PermissionUtils

/**
 * Runs the camera scanners and the store list's location lookup once their permission is granted,
 * as bookmark/BookmarkPermissions.kt does for AddBookmarkActivity: granted -> run; refused for good
 * -> the screen's permission dialog (the map falls back to its default place).
 */
object PermissionHelper {
    /**
     * Camera and location use different codes so each result handler ignores the other request's
     * results; an activity's own requests must not reuse 1 or 2.
     */
    private const val REQUEST_CAMERA = 1
    private const val REQUEST_LOCATION = 2
    private val CAMERA = arrayOf(Manifest.permission.CAMERA)
    private val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

    fun startScanningWithPermissionCheck(activity: BarcodeReaderActivity) =
        if (PermissionUtils.hasSelfPermissions(activity, *CAMERA)) activity.startScanning()
        else ActivityCompat.requestPermissions(activity, CAMERA, REQUEST_CAMERA)

    fun requestCameraPermission(activity: GoodsBarcodeReaderActivity) =
        if (PermissionUtils.hasSelfPermissions(activity, *CAMERA)) activity.startScanning()
        else ActivityCompat.requestPermissions(activity, CAMERA, REQUEST_CAMERA)

    fun startScannerWithPermissionCheck(activity: QRCodeReaderActivity) =
        if (PermissionUtils.hasSelfPermissions(activity, *CAMERA)) activity.startScanner()
        else ActivityCompat.requestPermissions(activity, CAMERA, REQUEST_CAMERA)

    /**
     * verifyPermissions passes only when every entry in grantResults is granted; any other outcome
     * shows the camera permission dialog.
     */
    fun onRequestPermissionsResult(activity: BarcodeReaderActivity, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CAMERA) return
        if (PermissionUtils.verifyPermissions(*grantResults)) activity.startScanning() else activity.showCameraPermissionDialog()
    }

    fun onRequestPermissionsResult(activity: GoodsBarcodeReaderActivity, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CAMERA) return
        if (PermissionUtils.verifyPermissions(*grantResults)) activity.startScanning() else activity.showCameraPermissionDialog()
    }

    fun onRequestPermissionsResult(activity: QRCodeReaderActivity, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CAMERA) return
        if (PermissionUtils.verifyPermissions(*grantResults)) activity.startScanner() else activity.showCameraPermissionDialog()
    }

    /**
     * Fragment.requestPermissions is used rather than ActivityCompat, so the result comes back to
     * the fragment's own onRequestPermissionsResult, which must forward it here.
     */
    fun requestLastLocationWithPermissionCheck(fragment: StoreListFragment) =
        if (PermissionUtils.hasSelfPermissions(fragment.requireContext(), *LOCATION)) fragment.requestLastLocation()
        else fragment.requestPermissions(LOCATION, REQUEST_LOCATION)

    fun onRequestPermissionsResult(fragment: StoreListFragment, requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_LOCATION) return
        // On a refusal the map shows its default place instead of the device's position.
        if (PermissionUtils.verifyPermissions(*grantResults)) fragment.requestLastLocation() else fragment.moveToDefaultLocation()
    }
}
