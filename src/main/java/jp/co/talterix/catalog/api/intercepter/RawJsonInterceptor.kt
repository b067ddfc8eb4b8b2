/*
 * Sets the Accept header on every request that passes through this OkHttp interceptor.
 */
package jp.co.talterix.catalog.api.intercepter

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Asks the server for plain JSON bodies, which the converters read as they come.
 */
class RawJsonInterceptor : Interceptor {
    /**
     * header() replaces any Accept value set earlier.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build())
}
