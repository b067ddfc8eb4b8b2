/*
 * Holds a CSRF token string together with its accompanying time value, both kept as text.
 */
package jp.co.talterix.catalog.model.api

data class CsrfTokenData(
    val csrf_token: String,
    val csrf_time: String
)
