/*
 * A stateless no-argument callback that returns Unit and has no effect.
 */
package jp.co.talterix.catalog.api

internal object CreateLoginSessionNoOp : () -> Unit {
    override fun invoke() = Unit
}
