/*
 * Turns a Retrofit response into the app's ApiResult.
 */
package jp.co.talterix.catalog.dao

import jp.co.talterix.catalog.api.ApiResult
import jp.co.talterix.catalog.api.EcbJavaException
import retrofit2.Response

/**
 * A 2xx response with a body is a Success; anything else is an Error with its status code.
 */
fun <T> Response<T>.toApiResult(): ApiResult<T> {
    val body = body()
    // A 204 with no body also becomes an Error, with status UNKNOWN, and a 401 gives UNAUTHORIZED.
    return if (isSuccessful && body != null) {
        ApiResult.Success(body)
    } else {
        ApiResult.Error(HttpStatusCode.of(code()), EcbJavaException())
    }
}
