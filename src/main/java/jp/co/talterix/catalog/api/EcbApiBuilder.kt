/*
 * Builds the OkHttp client for the API. Requests pass through a logging interceptor,
 * AuthHeaderInterceptor and RawJsonInterceptor in that order, and 401 responses go to
 * CustomAuthenticator for a token refresh and retry.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.api.intercepter.AuthHeaderInterceptor
import jp.co.talterix.catalog.api.intercepter.RawJsonInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.userdata.UserDataSource
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class EcbApiBuilder(
    userDataService: UserDataSource,
    coroutineContext: CoroutineContext
) {

    companion object {
        /**
         * In seconds, and used alike for the connect, read and write timeouts.
         */
        private const val RetrofitTimeout: Long = 10
    }

    val http: OkHttpClient = run {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        // Level NONE keeps the interceptor in the chain but logs nothing.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        builder.addInterceptor(loggingInterceptor)
        builder.addInterceptor(AuthHeaderInterceptor(userDataService))
        builder.authenticator(CustomAuthenticator(userDataService, coroutineContext))
        builder.addInterceptor(RawJsonInterceptor())
        builder.connectTimeout(RetrofitTimeout, TimeUnit.SECONDS)
        builder.readTimeout(RetrofitTimeout, TimeUnit.SECONDS)
        builder.writeTimeout(RetrofitTimeout, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        builder.build()
    }

}
