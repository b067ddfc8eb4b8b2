/*
 * Refetches data through the session worker on each resume of the observed lifecycle after the
 * first one, so the initial resume triggers no fetch. Each fetch runs in its own main-thread
 * coroutine, and any exception it throws is swallowed, which leaves the previous data in place.
 */
package jp.co.talterix.catalog.observer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.member.SessionWorker

class AppLifecycleObserver(private val worker: SessionWorker) : LifecycleEventObserver {
    private var firstResume = true
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                if (!firstResume) {
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            worker.fetch()
                        } catch (e: Exception) {
                            // データ取得失敗時は何もしない
                        }
                    }
                }
                firstResume = false
            }
            else -> {}
        }
    }
}
