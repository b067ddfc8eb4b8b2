/*
 * Builds, once, the set of top-level class ids for the numeric primitive types plus String,
 * Boolean and Enum, which BuiltinClassCheck checks companion owners against.
 */
package builtins.classes

import kotlin.reflect.jvm.internal.impl.builtins.PrimitiveType
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.name.ClassId

object BuiltinClassIds {
    fun getFqNames(): Set<ClassId> = builtinClassIds

    /**
     * LinkedHashSet keeps insertion order: numeric types first, then String, Boolean, Enum.
     */
    val builtinClassIds: Set<ClassId> =
        (
            PrimitiveType.NUMBER_TYPES.map {
                StandardNames
                    .getPrimitiveFqName(it)
            } +
                StandardNames.FqNames.string
                    .toSafe() +
                StandardNames.FqNames._boolean
                    .toSafe() +
                StandardNames.FqNames._enum
                    .toSafe()
        ).mapTo(
            LinkedHashSet<ClassId>(),
        ) { ClassId.topLevel(it) }
}
