package app.core.util

import io.reactivex.Scheduler

/**
 * Supplies three Scheduler instances, told apart only by their position.
 */
interface ConfigSource {
    fun getFirst(): Scheduler
    fun getSecond(): Scheduler
    fun getThird(): Scheduler
}
