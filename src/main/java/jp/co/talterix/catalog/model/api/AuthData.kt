/*
 * Holds one card number string, which may be null.
 */
package jp.co.talterix.catalog.model.api

data class AuthData(var originCardNumber : String?)
