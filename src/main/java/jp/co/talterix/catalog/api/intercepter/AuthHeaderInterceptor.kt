/*
 * Adds authentication to each outgoing OkHttp request, using the token UserDataSource holds at
 * that moment.
 */
package jp.co.talterix.catalog.api.intercepter

import app.userdata.UserDataSource
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored access token as a bearer Authorization header, when there is one.
 */
class AuthHeaderInterceptor(private val userDataService: UserDataSource) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = userDataService.accessToken
        // An empty token sends the request untouched, and header() replaces any Authorization
        // value already set.
        val request = if (token.isEmpty()) chain.request()
        else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        return chain.proceed(request)
    }
}
