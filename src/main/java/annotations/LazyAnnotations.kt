/*
 * Presents an owner's raw annotations as qd.c_2 descriptors. Each raw annotation goes through a
 * conversion function built from the context. zd.c_2.a supplies extra descriptors, both during
 * iteration and for names the owner lacks.
 */
package annotations

class LazyAnnotations(
  private val context: be.h_2,
  private val annotationOwner: fe.d_2,
  private val inherited: Boolean = false
): qd.g_2 {

  /**
   * Built once per instance from the context; each call converts one annotation via zd.c_2.e,
   * passing inherited through.
   */
  private val annotationDescriptors: ef.h_2<fe.a_2, qd.c_2> = context
    .a()
    .u()
    .d { annotation ->
      zd.c_2.e(annotation, context, inherited)
    }

  override fun iterator(): Iterator<qd.c_2> {
    return annotationOwner
      .annotations
      .asSequence()
      .map(annotationDescriptors)
      .plus(zd.c_2.a(kotlin.reflect.jvm.internal.impl.builtins.c_2.a_2.y, annotationOwner, context))
      .filterNotNull()
      .iterator()
  }

  override fun m(fqName: oe.c_2): qd.c_2? {
    // 対象のアノテーションから、元となるアノテーションを検索し、ディスクリプタに
    // 変換する。無ければ、対象のアノテーションディスクリプタを返す。
    return annotationOwner
      .m(fqName)
      ?.let { annotationDescriptors(it) }
      ?: zd.c_2.a(fqName, annotationOwner, context)
  }

  override fun isEmpty(): Boolean {
    return (annotationOwner.annotations.isEmpty() && !annotationOwner.n())
  }
}
