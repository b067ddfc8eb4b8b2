/*
 * A message callback that accepts a string, ignores it and returns Unit.
 */
package jp.co.talterix.catalog.api

internal object CreateAccountIgnoreError : (String) -> Unit {
    override fun invoke(msg: String) = Unit
}
