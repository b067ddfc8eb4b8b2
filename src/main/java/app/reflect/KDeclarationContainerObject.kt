/*
 * A singleton container whose lookups F, G, K and f throw UnsupportedReflectionError, while H
 * returns null for every index; notSupported returns Nothing, so each throwing override fits any
 * declared return type.
 */
package app.reflect

import app.reflect.i_2
import oe.f_2
import pd.l_2
import pd.r0_2
import pd.x_2

internal object KDeclarationContainerObject : i_2() {

    private fun notSupported(): Nothing {
        throw UnsupportedReflectionError("Introspecting local functions, lambdas, anonymous functions, local " +
                "variables and typealiases is not yet fully supported in Kotlin reflection")
    }

    override fun F(): Collection<l_2> {
        notSupported()
    }

    override fun G(name: f_2): Collection<x_2> {
        notSupported()
    }

    override fun H(index: Int): r0_2? {
        return null
    }

    override fun K(name: f_2): Collection<r0_2> {
        notSupported()
    }

    override fun f(): Class<*> {
        notSupported()
    }

}
