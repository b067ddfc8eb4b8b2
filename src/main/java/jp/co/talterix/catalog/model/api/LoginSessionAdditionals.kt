/*
 * Maps the JSON key user_id to the userId property when parsed with Moshi.
 */
package jp.co.talterix.catalog.model.api

import com.squareup.moshi.Json

data class LoginSessionAdditionals(
    @Json(name = "user_id") val userId: String
)
