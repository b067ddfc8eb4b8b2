/*
 * Lists three logout sequence constants with no fields or behavior.
 */
package jp.co.talterix.catalog.api

enum class LogoutSequence {
    NORMAL,
    UNSUBSCRIBE_DEFAULT,
    UNSUBSCRIBE_SPLASH,
}
