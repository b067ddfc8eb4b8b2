/*
 * Pairs LoginData with the MetaData status block of a login response.
 */
package jp.co.talterix.catalog.model.api

data class LoginResult (
    var data: LoginData,
    var meta: MetaData
)
