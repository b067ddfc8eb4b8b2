package annotations

/**
 * Returns a list, so one target may map to several annotations.
 */
interface AnnotationProvider {

  /**
   * 指定された対象に対応付けられたアノテーションを返す.
   */
  fun findAnnotations(target: oe.b_2): List<fe.a_2>
}
