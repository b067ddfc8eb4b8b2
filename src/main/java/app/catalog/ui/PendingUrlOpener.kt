package app.catalog.ui

import java.lang.ref.WeakReference

import jp.co.talterix.catalog.scene.EcWebviewActivity

import permissions.dispatcher.GrantableRequest

/**
 * Holds the activity weakly, so the stored action does not keep it alive. It does nothing once the
 * activity is gone.
 */
internal class PendingUrlOpener(target: EcWebviewActivity, private val url: String) : GrantableRequest {

    private val targetRef = WeakReference(target)

    override fun grant() {
        targetRef.get()?.downloadFile(url)
    }

    // Only grant() is used: the storage request has no rationale step to proceed or cancel.
    override fun proceed() = Unit

    override fun cancel() = Unit
}
