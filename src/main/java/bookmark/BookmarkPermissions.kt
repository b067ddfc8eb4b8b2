/*
 * Starts AddBookmarkActivity's scanner once the camera permission is held, asking for it with
 * request code 0 otherwise.
 */
package bookmark

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils
import jp.co.talterix.catalog.scene.bookmark.AddBookmarkActivity

private val CAMERA_PERMISSIONS = arrayOf(Manifest.permission.CAMERA)

/**
 * Handles the result of the camera permission request made by [requestCameraPermission].
 */
fun AddBookmarkActivity.handleCameraPermissionResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // 0 is the code that requestCameraPermission asks with; any other code is ignored here.
        0 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startScanner()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *CAMERA_PERMISSIONS)) {
                showCameraPermissionDialog()
            } else {
                close()
            }
        }
    }
}

fun AddBookmarkActivity.requestCameraPermission() {
    if (PermissionUtils.hasSelfPermissions(this, *CAMERA_PERMISSIONS)) {
        startScanner()
    } else {
        ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS, 0)
    }
}
