/*
 * Registers four storage and data-source bindings for a Kodein container. The Kodein.Module
 * exposed by DataSourceModule runs DataSourceBindings.instance when it is imported, and that hands
 * the builder to bindAll. Each binding is a Provider, so every lookup calls its factory object
 * again and gets a fresh store. Each factory takes the Context from the container, and the
 * user-status factory also needs MemberStateUsecase, so these must be resolvable before those
 * types are requested.
 */
package app.di

import android.content.Context
import app.database.DatabaseHelper
import app.database.DatabaseStore
import app.storage.CardNumberStore
import app.storage.NotificationStore
import app.storage.RoomNotificationStore
import app.storage.SharedPrefsCardNumberStore
import app.member.MemberStateUsecase
import app.userdata.UserStatusDataSource
import org.kodein.di.Kodein
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import org.kodein.di.bindings.Provider
import org.kodein.di.generic
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance

class DataSourceModule {
    val module = Kodein.Module(name = "DataSource", init = DataSourceBindings.instance)

    object DataSourceBindings {
        val instance: (Kodein.Builder) -> Unit = {
            bindAll(it)
        }

        private fun bindAll(builder: Kodein.Builder) {
            // Callers ask for the NotificationStore interface but receive a RoomNotificationStore,
            // because generic<...>() here names the created type, not the bound type.
            builder.bind<NotificationStore>() with Provider(
                builder.contextType,
                generic<RoomNotificationStore>(),
                ContextStoreFactory.instance
            )
            builder.bind<CardNumberStore>() with Provider(
                builder.contextType,
                generic<SharedPrefsCardNumberStore>(),
                PreferenceStoreFactory.instance
            )
            builder.bind<UserStatusDataSource>() with Provider(
                builder.contextType,
                generic<UserStatusDataSource>(),
                UserStatusFactory.instance
            )
            // Requests for DatabaseHelper are served by a DatabaseStore, so DatabaseStore must be
            // a subtype of DatabaseHelper for this binding to type-check.
            builder.bind<DatabaseHelper>() with Provider(
                builder.contextType,
                generic<DatabaseStore>(),
                DatabaseStoreFactory.instance
            )
        }

        object ContextStoreFactory {
            val instance: (NoArgSimpleBindingKodein<*>) -> RoomNotificationStore = { factory ->
                RoomNotificationStore(factory.instance<Context>())
            }
        }

        object PreferenceStoreFactory {
            val instance: (NoArgSimpleBindingKodein<*>) -> SharedPrefsCardNumberStore = { factory ->
                SharedPrefsCardNumberStore(
                    factory.instance<Context>()
                )
            }
        }

        object UserStatusFactory {
            /**
             * Both dependencies are resolved on every lookup, so each new UserStatusDataSource
             * gets whatever the MemberStateUsecase binding yields at that moment.
             */
            val instance: (NoArgSimpleBindingKodein<*>) -> UserStatusDataSource = { factory ->
                UserStatusDataSource(factory.instance<Context>(), factory.instance<MemberStateUsecase>())
            }
        }

        object DatabaseStoreFactory {
            val instance: (NoArgSimpleBindingKodein<*>) -> DatabaseStore = { factory ->
                DatabaseStore(
                    factory.instance<Context>()
                )
            }
        }
    }
}
