/*
 * Binds the tracking and crash-reporting services as container-wide singletons. TrackerImpl is
 * wired to the shared AnalyticsClient and StringResolver, while TrackerStoreImpl receives the
 * shared TrackerCache plus context and user and member state.
 */
package app.di

import app.api.StringResolver
import app.member.MemberStateUsecase
import app.tracker.AnalyticsClient
import app.tracker.Tracker
import app.tracker.TrackerImpl
import app.trackerstore.TrackerCache
import app.trackerstore.TrackerStore
import app.trackerstore.TrackerStoreImpl
import app.userdata.UserDataStore
import android.content.Context
import jp.co.talterix.catalog.tracker.crash.CrashTracker
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton

object TrackerModule {

    val module: Kodein.Module
        get() = MODULE

    private val MODULE = Kodein.Module("Tracker") {
        // Binding order does not matter here, because singletons resolve lazily, so Tracker can
        // use AnalyticsClient even though it is bound below.
        bind<Tracker>() with singleton {
            TrackerImpl(instance<AnalyticsClient>(), instance<StringResolver>())
        }
        bind<AnalyticsClient>() with singleton {
            AnalyticsClient()
        }
        bind<TrackerStore>() with singleton {
            // Context, UserDataStore and MemberStateUsecase are not bound in this module, so
            // retrieving TrackerStore fails unless another imported module provides them.
            TrackerStoreImpl(
                instance<Context>(),
                instance<UserDataStore>(),
                instance<MemberStateUsecase>(),
                instance<TrackerCache>(),
            )
        }
        bind<TrackerCache>() with singleton {
            TrackerCache()
        }
        bind<CrashTracker>() with singleton {
            CrashTracker()
        }
    }
}
