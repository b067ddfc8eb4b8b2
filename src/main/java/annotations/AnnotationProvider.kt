/*
 * Contract for looking up the Java annotations attached to a class identifier, as a list.
 */
package annotations

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.name.ClassId

interface AnnotationProvider {

  /**
   * 指定された対象に対応付けられたアノテーションを返す.
   */
  fun findAnnotations(target: ClassId): List<JavaAnnotation>
}
