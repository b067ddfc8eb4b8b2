/*
 * Lists four plain constants with no fields or behavior.
 */
package jp.co.talterix.catalog.api

enum class GetCardNumberType {
    MEMBER,
    LOGIN,
    ADD_AUTH,
    SIGN_UP
}
