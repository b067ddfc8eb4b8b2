/*
 * Binds four string and catalog providers as singletons, each built from the application Context
 * that the importing Kodein must supply.
 */
package app.di

import android.content.Context
import app.api.ApiRequestCatalog
import app.api.MenuLabels
import app.api.PlaceholderText
import app.api.StringResolver
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

/**
 * Because this is a class rather than an object, each SettingModule instance builds its own Module
 * value.
 */
class SettingModule {

    val module: Kodein.Module
        get() = MODULE

    private val MODULE = Kodein.Module("Setting") {
        // The menu titles (also read as MenuStrings), the API messages (also read as MetaStrings)
        bind<MenuLabels>() with singleton {
            // Singleton bindings are created lazily on first retrieval, then reused for the
            // lifetime of that container.
            MenuLabels(instance<Context>())
        }
        bind<ApiRequestCatalog>() with singleton {
            ApiRequestCatalog(instance<Context>())
        }
        bind<PlaceholderText>() with singleton {
            PlaceholderText(instance<Context>())
        }
        bind<StringResolver>() with singleton {
            StringResolver(instance<Context>())
        }
    }
}
