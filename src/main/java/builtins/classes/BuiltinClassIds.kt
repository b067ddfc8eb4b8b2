package builtins.classes

import builtins.classes.f_2
import oe.b_2

object BuiltinClassIds {
    fun getFqNames(): Set<b_2> = builtinClassIds

    /**
     * Built once at object initialisation; the LinkedHashSet keeps first-seen order and drops
     * duplicates across the four sources.
     */
    val builtinClassIds: Set<b_2> =
        (
            f_2.w.map {
                kotlin.reflect.jvm.internal.impl.builtins.c_2
                    .c(it)
            } +
                kotlin.reflect.jvm.internal.impl.builtins.c_2.a_2.h
                    .l() +
                kotlin.reflect.jvm.internal.impl.builtins.c_2.a_2.j
                    .l() +
                kotlin.reflect.jvm.internal.impl.builtins.c_2.a_2.s
                    .l()
        ).mapTo(
            LinkedHashSet<b_2>(),
        ) { b_2.m(it) }
}
