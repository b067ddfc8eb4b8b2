package app.core.util

import fa.h_2

/**
 * Supplies the three h_2 values that ConfigSource requires.
 */
class DefaultSchedulers : ConfigSource {
    override fun getFirst(): h_2 {
        val first = ea.b_2.e()
        return first
    }

    override fun getSecond(): h_2 {
       val second = ta.a_2.b()
        return second
    }

    override fun getThird(): h_2 {
        val third = ta.a_2.a()
        return third
    }

}
