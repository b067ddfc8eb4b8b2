/*
 * Builds a Retrofit instance over a given OkHttp client, pointed at the API host plus an optional
 * path.
 */
package app.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofit for the shop's API at baseUrl + path. Plain String bodies stay as they come; the rest
 * is read with Moshi. Calls may return RxJava 2 types, a Deferred or be suspend functions.
 */
class RetrofitBuilder(http: OkHttpClient, path: String = "") {

    /**
     * Scalars comes first because Moshi's converter accepts every type and, if placed earlier,
     * would take String bodies too. Retrofit needs the base URL to end in a slash, so path is
     * either "" or a segment such as "v1/".
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl + path)
        .client(http)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()

    companion object {
        private const val DEFAULT_BASE_URL = "https://www.shop.example/"

        /** The system property that points the app at another API host (e.g. a server on this machine). */
        const val BASE_URL_PROPERTY = "catalog.api.url"

        // Read on every access, but retrofit copies the value when it is built, so setting the
        // property later affects only builders created afterwards.
        val baseUrl: String
            get() = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL

        private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }
}
