/*
 * Lazily creates one process-wide FirebaseAnalytics from the default Firebase app's application
 * context, the first time the extension property is read.
 */
package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

/**
 * Volatile so that the unlocked first check sees an instance that another thread wrote while
 * holding the lock.
 */
@Volatile var analytics: FirebaseAnalytics? = null

private val lock = Any()

// Creates the shared FirebaseAnalytics instance once, with double-checked locking.
val Firebase.requireAnalytics: FirebaseAnalytics
    get() {
        if (analytics == null) {
            synchronized(lock) {
                if (analytics == null) {
                    analytics = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
                }
            }
        }
        return analytics!!
    }
