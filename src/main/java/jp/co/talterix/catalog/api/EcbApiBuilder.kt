package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.api.intercepter.AuthHeaderInterceptor
import jp.co.talterix.catalog.api.intercepter.RawJsonInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import userdata.UserDataSource
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class EcbApiBuilder(
    userDataService: UserDataSource,
    coroutineContext: CoroutineContext
) {

    companion object {
        /**
         * Given in seconds. The same value is passed with TimeUnit.SECONDS to three builder
         * settings.
         */
        private const val RetrofitTimeout: Long = 10
    }

    val http: OkHttpClient = run {
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        // Level NONE keeps request and response details out of the log.
        loggingInterceptor.b(HttpLoggingInterceptor.Level.NONE)
        builder.a(loggingInterceptor)
        builder.a(AuthHeaderInterceptor(userDataService))
        // The authenticator gets this builder's UserDataSource and coroutine context.
        builder.b(CustomAuthenticator(userDataService, coroutineContext))
        builder.a(RawJsonInterceptor())
        builder.d(RetrofitTimeout, TimeUnit.SECONDS)
        builder.I(RetrofitTimeout, TimeUnit.SECONDS)
        builder.K(RetrofitTimeout, TimeUnit.SECONDS)
        builder.J(true)
        builder.build()
    }

}
