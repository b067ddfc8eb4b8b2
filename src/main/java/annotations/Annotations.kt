/*
 * Wraps an annotation owner in LazyAnnotations, leaving inherited at its default of false.
 */
package annotations

fun be.h_2.createLazyAnnotations(annotationsOwner: fe.d_2): qd.g_2 {
  return LazyAnnotations(this, annotationsOwner)
}
