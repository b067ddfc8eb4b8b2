/*
 * Status block shared by result types: a numeric code plus nullable error type and message, mapped
 * from snake_case keys by Moshi.
 */
package jp.co.talterix.catalog.model.api

import com.squareup.moshi.Json

data class MetaData(
    var code: Int,
    @Json(name = "error_type") var errorType: String?,
    @Json(name = "error_message") var errorMessage: String?
)
