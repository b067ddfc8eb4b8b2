/*
 * Caches one ud.k_2 per key built from vd.d_2.e of the class, holding each value through a
 * WeakReference in a concurrent map. A hit returns the live value, and a cleared reference is
 * removed and rebuilt. putIfAbsent then loops until it installs the new value or finds a live one
 * put there by another thread.
 */
package app.reflect

import app.reflect.j0_2
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

private val cache: ConcurrentMap<j0_2, WeakReference<ud.k_2>> = ConcurrentHashMap()

fun Class<*>.getKotlinClass(): ud.k_2 {
    val jClassLoader = vd.d_2.e(this)
    val key = j0_2(jClassLoader)
    val cached = cache[key]
    if (cached != null) {
        cached.get()?.let {
            return it
        }
        cache.remove(key, cached)
    }

    val newValue = ud.k_2.c.a(jClassLoader)
    try {
        while (true) {
            val reference = cache.putIfAbsent(key, WeakReference(newValue)) ?: return newValue
            val existing = reference.get()
            if (existing != null) {
                return existing
            }
            // Entry was collected; drop it and retry
            cache.remove(key, reference)
        }
    } finally {
        // Reset the lookup key's loader reference
        key.a(null)
    }
}
