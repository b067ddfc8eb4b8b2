/*
 * Builds the OkHttp client for auth calls with 10-second connect and read timeouts and three
 * interceptors, which run on each request in the order added: the auth header interceptor, then
 * logging, then RawJsonInterceptor.
 */
package jp.co.talterix.catalog.api

import app.userdata.UserDataSource

import java.util.concurrent.TimeUnit

import jp.co.talterix.catalog.api.intercepter.AuthHeaderInterceptor
import jp.co.talterix.catalog.api.intercepter.RawJsonInterceptor

import okhttp3.logging.HttpLoggingInterceptor

import okhttp3.OkHttpClient

class AuthApiBuilder(userDataService: UserDataSource) {

    // http
    val http: OkHttpClient = OkHttpClient.Builder().apply {
        addInterceptor(AuthHeaderInterceptor(userDataService))
        connectTimeout(RetrofitTimeout, TimeUnit.SECONDS)
        readTimeout(RetrofitTimeout, TimeUnit.SECONDS)
        HttpLoggingInterceptor().apply {
            // Level NONE makes the logging interceptor log nothing, so raise it to see the
            // traffic.
            level = HttpLoggingInterceptor.Level.NONE
        }.run { addInterceptor(this) }
        addInterceptor(RawJsonInterceptor())
    }.build()

    companion object {
        // seconds
        private const val RetrofitTimeout = 10L
    }
}
