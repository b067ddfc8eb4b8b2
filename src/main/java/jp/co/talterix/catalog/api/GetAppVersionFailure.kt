/*
 * A failure callback that discards the message it receives and does nothing.
 */
package jp.co.talterix.catalog.api

internal object GetAppVersionFailure : (String) -> Unit {
    override fun invoke(message: String) = Unit
}
