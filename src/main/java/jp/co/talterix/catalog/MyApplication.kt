/*
 * Builds one Kodein container when the application object is constructed. It binds schedulers, the
 * Room database, the application context and the user data store, then imports the feature
 * modules. In onCreate the container is published through the companion's kodein property, and
 * three steps follow: the crash tracker starts, an observer is registered on the process
 * lifecycle, and tracking is initialized. The crash tracker and the observer are delegated to the
 * container, so they are looked up only when onCreate first reads them. Coroutines launched from
 * this class run on the main dispatcher under one supervisor job.
 */
package jp.co.talterix.catalog

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.di.DataSourceModule
import app.di.LifecycleModule
import app.di.ModelModule
import app.di.NetworkModule
import app.di.CatalogModelModule
import app.di.SettingModule
import app.di.TrackerModule
import app.di.UsecaseModule
import app.tracking.TrackingHelper
import app.userdata.UserDataSource
import app.userdata.UserDataStore
import app.core.util.SchedulerProvider
import app.core.util.DefaultSchedulers
import jp.co.talterix.catalog.db.AppRoomDatabase
import jp.co.talterix.catalog.observer.AppLifecycleObserver
import jp.co.talterix.catalog.tracker.crash.CrashTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import androidx.room.Room
import kotlin.coroutines.CoroutineContext

/**
 * Main Application class.
 */
class MyApplication : Application(), KodeinAware, CoroutineScope {
    private val crashTracker by instance<CrashTracker>()
    private val appLifecycleObserver by instance<AppLifecycleObserver>()

    /**
     * This getter builds a new context from job each time it is read, and NetworkModule receives
     * that value when the container is built.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings or this scope.
     */
    private val job = SupervisorJob()

    // Kodein DI
    override val kodein = Kodein {
        bind<SchedulerProvider>() with singleton { DefaultSchedulers() }

        bind<AppRoomDatabase>() with singleton {
            // instance() here resolves the Context bound below, and "ecbapp-db" is the database
            // file name.
            Room.databaseBuilder(instance(), AppRoomDatabase::class.java, "ecbapp-db")
                    .build()
        }

        bind<Context>() with singleton { applicationContext }
        // The store is built from the bound application context.
        bind<UserDataStore>() with singleton { UserDataStore(instance()) }
        // The modules resolve the store as its interface.
        bind<UserDataSource>() with singleton { instance<UserDataStore>() }

        import(ModelModule().module)
        import(SettingModule().module)
        import(CatalogModelModule.module)
        import(DataSourceModule().module)
        import(TrackerModule.module)
        import(UsecaseModule.module)
        import(NetworkModule(coroutineContext).module)
        import(LifecycleModule.module)
    }

    override fun onCreate() {
        super.onCreate()
        // Reading the companion kodein before this assignment throws
        // UninitializedPropertyAccessException.
        MyApplication.kodein = kodein

        // Setup CrashTracker impl for our app.
        crashTracker.start()

        // Setup App Lifecycle Observer
        processLifecycle.addObserver(appLifecycleObserver)

        // Initialize TrackingHelper
        if ("prod" == "prod") {
            // The two literals are equal, so this branch always runs and passes false.
            TrackingHelper.initialize(this, false)
        } else {
            TrackingHelper.initialize(this, true)
        }
    }

    override fun onTerminate() {
        super.onTerminate()

        processLifecycle.removeObserver(appLifecycleObserver)
    }

    /**
     * The getter fetches the process-wide lifecycle on each access, so the add in onCreate and the
     * remove in onTerminate reach the same object.
     */
    private val processLifecycle: Lifecycle
        get() = ProcessLifecycleOwner.get().lifecycle

    companion object {
        // ================================================
        // Kodein public instance to inject dependencies.
        // ================================================
        @SuppressLint("StaticFieldLeak")
        lateinit var kodein: Kodein
    }
}
