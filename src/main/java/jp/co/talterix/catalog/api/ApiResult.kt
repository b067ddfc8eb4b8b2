/*
 * Models an API outcome as either Success holding data or Error holding an HTTP status and
 * exception; map converts only success data, while onSuccess and onError run side effects and
 * return the same instance so they can be chained.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.dao.HttpStatusCode

sealed class ApiResult<T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Error<T>(val statusCode: HttpStatusCode, val error: EcbJavaException) : ApiResult<T>()

    private val nullResult: T? = null
    /**
     * On Error this throws a newly built EcbJavaException rather than the stored one; on Success
     * it returns the data, which may be null.
     */
    fun confirmApiError(): T? {
        return when (this) {
            is Success -> this.data ?: nullResult
            is Error -> throw EcbJavaException()
        }
    }

    fun <R> map(transform: (T) -> R): ApiResult<R> {
        return when (this) {
            is Success -> Success(transform(this.data))
            is Error -> Error(this.statusCode, this.error)
        }
    }

    fun onError(action: (EcbJavaException) -> Unit): ApiResult<T> {
        if (this is Error) action(this.error)
        return this
    }

    fun onSuccess(action: (T) -> Unit): ApiResult<T> {
        if (this is Success) action(this.data)
        return this
    }
}
