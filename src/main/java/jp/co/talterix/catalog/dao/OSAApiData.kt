package jp.co.talterix.catalog.dao

/**
 * One entry of R.raw.osa_api: the API a web page may call through the app, and its HTTP method
 * (MethodType.methodName).
 */
data class OSAApiData(
    val name: String,
    val url: String,
    val method: String
)
