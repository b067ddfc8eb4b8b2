package app.core.util

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Supplies the three schedulers that ConfigSource requires.
 */
class DefaultSchedulers : ConfigSource {
    override fun getFirst(): Scheduler {
        val first = AndroidSchedulers.mainThread()
        return first
    }

    override fun getSecond(): Scheduler {
       val second = Schedulers.io()
        return second
    }

    override fun getThird(): Scheduler {
        val third = Schedulers.computation()
        return third
    }

}
