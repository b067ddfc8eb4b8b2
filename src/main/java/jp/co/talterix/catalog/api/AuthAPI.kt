/*
 * Declares the token refresh call for coroutines. It posts the access token as a form field and
 * returns a Deferred Retrofit Response, so callers await it and read the HTTP status themselves.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.RefreshTokenResult

import retrofit2.Response

import kotlinx.coroutines.Deferred

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthAPI {

    companion object {
        const val ACCESS_TOKEN = "access_token"
    }

    @FormUrlEncoded
    @POST("app/member/v1/accesstoken/refresh")
    fun refreshAccessToken(
        @Field(ACCESS_TOKEN) accessToken: String
    ): Deferred<Response<RefreshTokenResult>>

}
