/*
 * Carries a failed request's method name, its kind (error or timeout) and its message; the
 * companion factories fix the kind.
 */
package jp.co.talterix.catalog.model.data

/**
 * 汎用エラーデータ
 * リクエストの種類と、エラーメッセージと、エラータイプを渡す
 * */
data class ErrorData(
    val method: String,
    val type: Type,
    val message: String
) {
    enum class Type { ERROR, TIMEOUT }

    companion object {
        fun error(method: String, message: String) = ErrorData(method, Type.ERROR, message)

        fun timeout(method: String, message: String) = ErrorData(method, Type.TIMEOUT, message)
    }
}
