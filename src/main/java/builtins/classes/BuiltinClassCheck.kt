/*
 * Reports whether a descriptor is a companion object whose enclosing class is one of the
 * BuiltinClassIds entries.
 */
package builtins.classes

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

/**
 * A descriptor without a class id gives null, which never matches, so the result is false.
 */
fun BuiltinClassIds.isBuiltinClass(classDescriptor: ClassDescriptor): Boolean =
    DescriptorUtils.isCompanionObject(classDescriptor) && (DescriptorUtilsKt.getClassId(classDescriptor)?.outerClassId in BuiltinClassIds.getFqNames())
