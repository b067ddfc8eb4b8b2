/*
 * Holds an empty () -> Unit lambda; each call simply returns Unit.
 */
package jp.co.talterix.catalog.api

internal val GetUserPointNoOp = {
}
