/*
 * Hands out the main, I/O and computation RxJava schedulers, so callers can swap them.
 */
package app.core.util

import io.reactivex.Scheduler

/**
 * Supplies the schedulers that work is subscribed and observed on.
 */
interface SchedulerProvider {
    fun mainThread(): Scheduler
    fun io(): Scheduler
    fun computation(): Scheduler
}
