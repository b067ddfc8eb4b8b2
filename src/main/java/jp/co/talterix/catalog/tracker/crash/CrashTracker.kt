/*
 * Chains a logging step in front of whatever uncaught-exception handler was installed before
 * start, so that earlier handler still decides what happens to the thread.
 */
package jp.co.talterix.catalog.tracker.crash

import android.util.Log

/**
 * Crash reporting: after start(), uncaught exceptions are logged before the default handler runs;
 * recordException logs a handled one.
 */
class CrashTracker {
    fun start() {
        // Calling start a second time wraps the first wrapper, so each crash is then logged once
        // per call.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            Log.e(TAG, "uncaught on ${thread.name}", error)
            previous?.uncaughtException(thread, error)
        }
    }

    fun recordException(key: String, exception: Exception) {
        Log.e(TAG, key, exception)
    }

    companion object {
        private const val TAG = "CrashTracker"
    }
}
