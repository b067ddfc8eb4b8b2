/*
 * A visitor that turns descriptors into reflection objects for the container it was built with. An
 * x_2 descriptor always becomes a j_2. An r0_2 descriptor picks one of six classes by whether r0
 * returns true and by how many of o0 and t0 are non-null.
 */
package app.reflect

import app.reflect.f_2
import app.reflect.i_2
import app.reflect.j_2
import app.reflect.k_2
import app.reflect.l_2
import app.reflect.m_2
import app.reflect.q_2
import app.reflect.r_2
import app.reflect.s_2
import pd.r0_2
import pd.x_2

internal open class PropertyAccessorVisitor(private val container: i_2) : sd.l_2<f_2<*>, Unit>() {
    override fun d(descriptor: x_2, data: Unit): f_2<*> {
        return j_2(container, descriptor)
    }

    override fun a(descriptor: r0_2, data: Unit): f_2<*> {
        val getterOrNull = descriptor.o0()
        val setterOrNull = descriptor.t0()
        // n counts the non-null accessors, so it is 0, 1 or 2; for example, o0 non-null and t0
        // null gives 1, which picks r_2 when r0 is false and l_2 when it is true.
        val n = (if (getterOrNull != null) 1 else 0) + (if (setterOrNull != null) 1 else 0)
        if (!descriptor.r0()) {
            when (n) {
                0 -> return q_2(container, descriptor)
                1 -> return r_2(container, descriptor)
                2 -> return s_2(container, descriptor)
            }
        } else {
            when (n) {
                0 -> return k_2(container, descriptor)
                1 -> return l_2(container, descriptor)
                2 -> return m_2(container, descriptor)
            }
        }
        throw UnsupportedReflectionError("Unsupported property: $descriptor")
    }
}
