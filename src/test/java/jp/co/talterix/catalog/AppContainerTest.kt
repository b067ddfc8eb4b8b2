/*
 * Starts MyApplication and tries to resolve every binding in its Kodein container by type and tag,
 * collecting each error as text.
 */
package jp.co.talterix.catalog

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.TypeToken
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

/** The Application named in the manifest starts, and every type its container binds resolves. */
@RunWith(RobolectricTestRunner::class)
class AppContainerTest {

    @Test
    fun applicationStartsAndEveryBindingResolves() {
        ApplicationProvider.getApplicationContext<MyApplication>()
        val kodein = MyApplication.kodein
        // Every failure is collected as type: error, so one run reports all broken bindings.
        val failures = kodein.container.tree.bindings.keys.mapNotNull { key ->
            @Suppress("UNCHECKED_CAST")
            runCatching { kodein.direct.Instance(key.type as TypeToken<Any>, key.tag) }
                .exceptionOrNull()?.let { "${key.type.simpleDispString()}: $it" }
        }
        assertEquals(emptyList<String>(), failures)
        // AuthRepositoryImpl must also resolve by its own class, not only through the type it is
        // bound under.
        kodein.direct.instance<session.repository.AuthRepositoryImpl>()
    }
}
