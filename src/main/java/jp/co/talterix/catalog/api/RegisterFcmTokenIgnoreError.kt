/*
 * Holds a (String) -> Unit lambda that discards its argument and does nothing.
 */
package jp.co.talterix.catalog.api

internal val RegisterFcmTokenIgnoreError = { _: String ->
}
