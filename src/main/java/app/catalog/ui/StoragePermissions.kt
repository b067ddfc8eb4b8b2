/*
 * Downloads a file from an EcWebviewActivity only while WRITE_EXTERNAL_STORAGE is held. Without
 * it, the download is parked as a PendingUrlOpener in one file-level slot and the permission is
 * requested. The activity's permission callback must forward to onPermissionResult.
 */
package app.catalog.ui

import androidx.core.app.ActivityCompat

import jp.co.talterix.catalog.scene.EcWebviewActivity

import permissions.dispatcher.PermissionUtils

import permissions.dispatcher.GrantableRequest

private const val REQ_STORAGE = 2

/**
 * A single slot for every activity; a second request made before a result arrives replaces the
 * first.
 */
private var pendingAction: GrantableRequest? = null // 権限取得時に遅延実行

private val storagePermissions = arrayOf(
    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
)

fun EcWebviewActivity.openUrlWithStoragePermission(url: String) {
    if (PermissionUtils.hasSelfPermissions(this, *storagePermissions)) {
        downloadFile(url)
        return
    }
    // 権限がなければ要求
    pendingAction = PendingUrlOpener(this, url)
    ActivityCompat.requestPermissions(this, storagePermissions, REQ_STORAGE)
}

fun EcWebviewActivity.onPermissionResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQ_STORAGE) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            // 権限があれば遅延実行、なければ権限ダイアログ表示
            pendingAction?.grant()
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *storagePermissions)) {
            showStoragePermissionDialog()
        }
        // The slot is cleared after every REQ_STORAGE result, granted or not, so a later grant
        // cannot replay an old URL.
        pendingAction = null
    }
}
