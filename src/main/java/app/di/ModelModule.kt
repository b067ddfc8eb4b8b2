/*
 * Binds the API client and the QR code generator through ModelModule's Kodein.Module, whose init
 * lambda passes the builder to bindAll. ApiClient is a Singleton with a SingletonReference, so the
 * container keeps the first instance it builds in its scope. QrCodeGenerator is a Provider and
 * yields a new generator on each lookup.
 */
package app.di

import app.api.ApiRequestCatalog
import app.userdata.QrCodeGenerator
import app.userdata.UserDataSource
import jp.co.talterix.catalog.api.ApiClient
import org.kodein.di.Kodein
import org.kodein.di.bindings.SingletonReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton
import org.kodein.di.generic
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

class ModelModule {
    val module = Kodein.Module(name = "Model", init = ModelBindings.instance)

    object ModelBindings {
        val instance: (Kodein.Builder) -> Unit = {
            bindAll(it)
        }

        private fun bindAll(builder: Kodein.Builder) {
            // The true argument is Kodein's sync flag, so concurrent first lookups still build
            // only one ApiClient.
            builder.bind<ApiClient>() with Singleton(
                builder.scope,
                builder.contextType,
                generic<ApiClient>(),
                SingletonReference,
                true,
                ApiClientFactory.instance
            )
            builder.bind<QrCodeGenerator>() with Provider(
                builder.contextType,
                generic<QrCodeGenerator>(),
                EmptyServiceFactory.instance
            )
        }

        object ApiClientFactory {
            /**
             * UserDataSource and ApiRequestCatalog (for the request and the meta messages) are resolved only when the single
             * ApiClient is first built. Later lookups return that instance without resolving them
             * again.
             */
            val instance: (NoArgSimpleBindingKodein<*>) -> ApiClient = { factory ->
                val config = factory.instance<UserDataSource>()
                val store = factory.instance<ApiRequestCatalog>()
                val metaStrings = factory.instance<ApiRequestCatalog>()
                ApiClient(config, store, metaStrings)
            }
        }

        object EmptyServiceFactory {
            /**
             * Takes no dependencies, so the container argument is ignored.
             */
            val instance: (NoArgSimpleBindingKodein<*>) -> QrCodeGenerator = {
                QrCodeGenerator()
            }
        }
    }
}
