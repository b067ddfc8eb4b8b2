/*
 * Empty callback object; invoking it has no effect and returns Unit.
 */
package jp.co.talterix.catalog.api

internal object GetPopupContentAfterTerminate : () -> Unit {
    override fun invoke() = Unit
}
