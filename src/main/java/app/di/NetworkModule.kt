/*
 * Wires the network stack into a Kodein container: a caller-supplied CoroutineContext, an
 * OkHttpClient from EcbApiBuilder, a Retrofit that wraps it, two Retrofit service interfaces and
 * their repositories. Session calls flow through OkHttpClient, then Retrofit, then SessionAPI,
 * then SessionRepository. AuthAPI builds its own client from AuthApiBuilder and does not use the
 * bound OkHttpClient or Retrofit. The Provider bindings rebuild their object on every lookup, but
 * the two repositories are Singletons, so each resolves its API, and through it the client chain,
 * only once per scope.
 */
package app.di

import app.network.RetrofitBuilder
import app.userdata.UserDataSource
import jp.co.talterix.catalog.api.AuthAPI
import jp.co.talterix.catalog.api.AuthApiBuilder
import jp.co.talterix.catalog.api.EcbApiBuilder
import jp.co.talterix.catalog.api.SessionAPI
import kotlin.coroutines.CoroutineContext
import okhttp3.OkHttpClient
import org.kodein.di.Kodein
import org.kodein.di.bindings.SingletonReference
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton
import org.kodein.di.generic
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import retrofit2.Retrofit
import session.repository.AuthRepositoryImpl
import session.repository.SessionRepository
import session.repository.SessionRepositoryImpl

class NetworkModule(coroutineContext: CoroutineContext) {
    val module = Kodein.Module(
        name = "NetworkModule",
        init = NetworkBindings(coroutineContext).instance
    )

    class NetworkBindings(coroutineContext: CoroutineContext) {
        // The lambda runs only when the module is imported into a builder, after construction, so
        // the coroutineContext property below is already set when bindAll reads it.
        val instance: (Kodein.Builder) -> Unit = {
            bindAll(it)
        }

        private val coroutineContext: CoroutineContext = coroutineContext

        private fun bindAll(builder: Kodein.Builder) {
            // This is a Provider, but CoroutineContextFactory returns the same stored context
            // every time, so each lookup gets the context passed to NetworkModule.
            builder.bind<CoroutineContext>() with Provider(
                builder.contextType,
                generic<CoroutineContext>(),
                CoroutineContextFactory(coroutineContext)
            )
            builder.bind<OkHttpClient>() with Provider(
                builder.contextType,
                generic<OkHttpClient>(),
                EcbHttpFactory.instance
            )
            // Each Retrofit lookup asks for an OkHttpClient, and because that is also a Provider,
            // every Retrofit gets a freshly built client.
            builder.bind<Retrofit>() with Provider(
                builder.contextType,
                generic<Retrofit>(),
                RetrofitFactory.instance
            )
            builder.bind<SessionAPI>() with Provider(
                builder.contextType,
                generic<SessionAPI>(),
                ReferenceBindings.SessionApiFactory.instance
            )
            builder.bind<AuthAPI>() with Provider(
                builder.contextType,
                generic<AuthAPI>(),
                ReferenceBindings.AuthApiFactory.instance
            )
            // Callers must request the SessionRepository interface, and the object created is a
            // SessionRepositoryImpl.
            builder.bind<SessionRepository>() with Singleton(
                builder.scope,
                builder.contextType,
                generic<SessionRepositoryImpl>(),
                SingletonReference,
                true,
                ReferenceBindings.SessionRepositoryFactory.instance
            )
            // This is bound under the concrete AuthRepositoryImpl type, so lookups for an
            // interface it implements are not served by this binding.
            builder.bind<AuthRepositoryImpl>() with Singleton(
                builder.scope,
                builder.contextType,
                generic<AuthRepositoryImpl>(),
                SingletonReference,
                true,
                ReferenceBindings.AuthRepositoryFactory.instance
            )
        }

        // The factory function type is implemented as a class so that each NetworkBindings can
        // carry its own context into the binding.
        class CoroutineContextFactory(coroutineContext: CoroutineContext) :
            (NoArgSimpleBindingKodein<*>) -> CoroutineContext {
            override fun invoke(factory: NoArgSimpleBindingKodein<*>): CoroutineContext {
                return coroutineContext
            }

            private val coroutineContext: CoroutineContext = coroutineContext
        }

        object EcbHttpFactory {
            val instance: (NoArgSimpleBindingKodein<*>) -> OkHttpClient = { factory ->
                val config = factory.instance<UserDataSource>()
                val coroutineContext = factory.instance<CoroutineContext>()
                EcbApiBuilder(config, coroutineContext).http
            }
        }

        object RetrofitFactory {
            val instance: (NoArgSimpleBindingKodein<*>) -> Retrofit = { factory ->
                val http = factory.instance<OkHttpClient>()
                RetrofitBuilder(http).retrofit
            }
        }

        object ReferenceBindings {
            object SessionApiFactory {
                val instance: (NoArgSimpleBindingKodein<*>) -> SessionAPI = { factory ->
                    factory.instance<Retrofit>().create(
                        SessionAPI::class.java
                    )
                }
            }

            object AuthApiFactory {
                val instance: (NoArgSimpleBindingKodein<*>) -> AuthAPI = { factory ->
                    val config = factory.instance<UserDataSource>()
                    RetrofitBuilder(AuthApiBuilder(config).http).retrofit.create(
                        AuthAPI::class.java
                    )
                }
            }

            object SessionRepositoryFactory {
                val instance: (NoArgSimpleBindingKodein<*>) -> SessionRepositoryImpl = { factory ->
                    val sessionApi = factory.instance<SessionAPI>()
                    SessionRepositoryImpl(sessionApi)
                }
            }

            object AuthRepositoryFactory {
                val instance: (NoArgSimpleBindingKodein<*>) -> AuthRepositoryImpl = { factory ->
                    val authApi = factory.instance<AuthAPI>()
                    AuthRepositoryImpl(authApi)
                }
            }
        }
    }
}
