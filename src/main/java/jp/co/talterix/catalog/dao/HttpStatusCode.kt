/*
 * Maps raw HTTP codes onto the few statuses the app branches on.
 */
package jp.co.talterix.catalog.dao

/**
 * HTTP status codes the app tells apart by name; any other code is UNKNOWN.
 */
enum class HttpStatusCode(val statusCode: Int) {
    UNAUTHORIZED(401),
    SERVICE_UNAVAILABLE(503),
    UNKNOWN(-1);

    companion object {
        /**
         * A linear scan, so of(404) and of(-1) both return UNKNOWN.
         */
        fun of(statusCode: Int): HttpStatusCode = values().firstOrNull { it.statusCode == statusCode } ?: UNKNOWN
    }
}
