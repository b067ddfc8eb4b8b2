/*
 * A singleton callback with an empty invoke; calling it has no effect.
 */
package jp.co.talterix.catalog.api

internal object GetCsrfTokenAfterTerminate : () -> Unit {
    override fun invoke() = Unit
}
