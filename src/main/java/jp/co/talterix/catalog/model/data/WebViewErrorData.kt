/*
 * Holds a numeric code, an error type and a message together.
 */
package jp.co.talterix.catalog.model.data

data class WebViewErrorData(val code: Int, val error_type: String, val error_message: String)
