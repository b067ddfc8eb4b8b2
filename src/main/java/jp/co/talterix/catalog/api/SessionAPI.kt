/*
 * Declares two Retrofit calls that create a login session or a guest session through form-encoded
 * POSTs. Each call sends an access_token field, which is the field name CustomAuthenticator looks
 * for when it rebuilds a form body.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.CreateGuestSessionResult
import jp.co.talterix.catalog.model.api.CreateLoginSessionResult
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SessionAPI {
    /**
     * Returns Retrofit's Response wrapper, so a non-2xx status comes back as a value instead of
     * being thrown.
     */
    @POST("app/member/v1/login-session/create")
    @FormUrlEncoded
    suspend fun createLoginSession(
        @Field("access_token") accessToken: String,
        @Field("shop_session") sessionId: String,
        @Field("key") sessionKey: String,
        @Field("secure_key") secureKey: String
    ): Response<CreateLoginSessionResult>

    @POST("app/member/v1/guest-session/create")
    @FormUrlEncoded
    suspend fun createGuestSession(
        @Field("access_token") accessToken: String,
        @Field("shop_session") sessionId: String,
        @Field("key") sessionKey: String
    ): Response<CreateGuestSessionResult>
}
