package builtins.classes

import pd.e_2
import re.d_2
import ve.a_2

/**
 * Short-circuits, so a_2.h runs only when d_2.x passes; a null id counts as not builtin.
 */
fun BuiltinClassIds.isBuiltinClass(classDescriptor: e_2): Boolean =
    d_2.x(classDescriptor) && (a_2.h(classDescriptor)?.g() in BuiltinClassIds.getFqNames())
