package jp.co.talterix.catalog.dao

/**
 * HTTP status codes the app tells apart by name.
 */
enum class HttpStatusCode(val statusCode: Int) {
    UNAUTHORIZED(401),
    SERVICE_UNAVAILABLE(503)
}
