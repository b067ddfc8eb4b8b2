/*
 * Immutable attributes for a Java type use: how the type is used, its flexibility, whether it
 * serves an annotation parameter, the type parameters already visited and an optional default
 * type. Each with-method returns a changed copy and leaves the receiver untouched, so one instance
 * can be shared by several callers.
 */
package app.reflect

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeUsage

internal data class JavaTypeAttributes(
    val howThisTypeIsUsed: TypeUsage,
    val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
    val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<TypeParameterDescriptor>? = null,
    val defaultType: SimpleType? = null
) {
    fun withFlexibility(flexibility: JavaTypeFlexibility) = copy(flexibility = flexibility)

    fun withTypeParameter(typeParameter: TypeParameterDescriptor): JavaTypeAttributes {
        // A null set means nothing has been visited yet, so the first call starts a one-element
        // set; later calls use plus, which builds a new set.
        val parameters = visitedTypeParameters?.plus(typeParameter) ?: setOf(typeParameter)
        return copy(visitedTypeParameters = parameters)
    }

    fun withDefaultType(defaultType: SimpleType?) = copy(defaultType = defaultType)
}
