/*
 * Refreshes the access token when a response comes back 401 and replays the failed request with
 * the new token. authenticate blocks while it calls the refresh endpoint with the stored refresh
 * token, then saves the new token through UserDataSource. buildRequestBody then rebuilds the form
 * body with only access_token replaced. Returning null tells OkHttp to give up and deliver the 401
 * as it is.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.dao.HttpStatusCode
import jp.co.talterix.catalog.dao.toApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.net.URLDecoder
import app.network.RetrofitBuilder
import okhttp3.Authenticator
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import app.userdata.UserDataSource
import kotlin.coroutines.CoroutineContext

class CustomAuthenticator(
    private val userDataService: UserDataSource,
    override val coroutineContext: CoroutineContext
) : Authenticator, CoroutineScope {


    override fun authenticate(route: Route?, response: Response): Request? {
        // Any status other than 401 gets null, so OkHttp makes no retry.
        if (response.code != HttpStatusCode.UNAUTHORIZED.statusCode) return null

        var accessToken = ""
        // authenticate is synchronous, so runBlocking holds this OkHttp thread until the refresh
        // finishes.
        runBlocking {
            val job = launch {
                // A null result from confirmApiError ends the job early and leaves accessToken
                // empty.
                val refreshAccessToken = withContext(Dispatchers.IO) {
                    val baseApi = AuthApiBuilder(userDataService).http
                    @Suppress("RedundantSuspendModifier")
                    return@withContext RetrofitBuilder(baseApi).retrofit.create(AuthAPI::class.java)
                        .refreshAccessToken(userDataService.getRefreshToken())
                        .await()
                        .toApiResult()
                        .confirmApiError()
                } ?: return@launch
                // Only a meta code of 200 to 299 yields a token. Any other code leaves accessToken
                // empty, so the request is not retried.
                when (refreshAccessToken.meta.code) {
                    in 200..299 -> {
                        accessToken = refreshAccessToken.data.accessToken
                        userDataService.saveAccessToken(refreshAccessToken.data.accessToken)
                    }
                }
            }
            job.join()
        }

        return accessToken.takeIf { it.isNotEmpty() }?.let { aToken ->
            buildRequestBody(response, aToken)
        }
    }

    private fun buildRequestBody(response: Response, aToken: String): Request {
        // Assumes a form body, because any other body type makes this cast throw.
        val requestBody = response.request.body as FormBody
        val newFormBody = FormBody.Builder()
        val oldBuilder = response.request
        for (i in 0 until requestBody.size) {
            if (requestBody.encodedName(i) == "access_token") {
                newFormBody.add(
                    URLDecoder.decode(requestBody.encodedName(i), "UTF-8"),
                    aToken
                )
            } else {
                // Other fields are copied still encoded, so their values are not encoded twice.
                newFormBody.addEncoded(requestBody.encodedName(i), requestBody.encodedValue(i))
            }
        }
        val newRequestBuilder = oldBuilder.newBuilder()
        newRequestBuilder.headers(oldBuilder.headers)
        newRequestBuilder.method(oldBuilder.method, newFormBody.build())
        newRequestBuilder.url(oldBuilder.url)
        return newRequestBuilder.build()
    }


}
