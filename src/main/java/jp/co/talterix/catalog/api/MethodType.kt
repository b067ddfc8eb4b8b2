/*
 * Pairs each HTTP method constant with its lowercase name string.
 */
package jp.co.talterix.catalog.api

enum class MethodType(val methodName: String) {
    Post("post"),
    Get("get")
}
