/*
 * Adds no members of its own to i0_2.
 */
package builtins.classes

import pd.i0_2

interface BuiltinsSource : i0_2
