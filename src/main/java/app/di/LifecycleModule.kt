/*
 * Registers a Kodein module that supplies one shared AppLifecycleObserver, built from a dependency
 * resolved elsewhere in the container.
 */
package app.di

import jp.co.talterix.catalog.observer.AppLifecycleObserver
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

object LifecycleModule {

    val module: Kodein.Module
        get() = MODULE

    private val MODULE = Kodein.Module("LifecycleModelModule") {
        bind<AppLifecycleObserver>() with singleton {
            // The argument's type is inferred from the constructor parameter, and it must be bound
            // wherever this module is imported.
            AppLifecycleObserver(instance())
        }
    }
}
