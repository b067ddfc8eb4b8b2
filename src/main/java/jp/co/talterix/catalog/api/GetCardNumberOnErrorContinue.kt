/*
 * No-op no-argument callback; invoking it changes nothing and returns Unit.
 */
package jp.co.talterix.catalog.api

internal object GetCardNumberOnErrorContinue : () -> Unit {
    override fun invoke() = Unit
}
