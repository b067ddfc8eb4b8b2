package app.core.util

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Supplies the three schedulers that SchedulerProvider requires: Android's main thread, RxJava's io
 * and computation.
 */
class DefaultSchedulers : SchedulerProvider {
    override fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    override fun io(): Scheduler = Schedulers.io()

    override fun computation(): Scheduler = Schedulers.computation()

}
