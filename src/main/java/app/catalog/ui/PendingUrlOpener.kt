package app.catalog.ui

import java.lang.ref.WeakReference

import jp.co.talterix.catalog.scene.EcWebviewActivity

import tg.a_2

/**
 * Holds the activity weakly, so the stored action does not keep it alive. It does nothing once the
 * activity is gone.
 */
internal class PendingUrlOpener(target: EcWebviewActivity, private val url: String) : a_2 {

    private val targetRef = WeakReference(target)

    override fun a() {
        targetRef.get()?.downloadFile(url)
    }
}
