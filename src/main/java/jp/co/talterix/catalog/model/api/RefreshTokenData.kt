/*
 * Holds an access token, which Moshi reads from the "access_token" JSON key.
 */
package jp.co.talterix.catalog.model.api

import com.squareup.moshi.Json

data class RefreshTokenData(
    @Json(name = "access_token")
    var accessToken: String
)
