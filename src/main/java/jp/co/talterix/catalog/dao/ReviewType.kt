/*
 * Names the moments at which review info is requested.
 */
package jp.co.talterix.catalog.dao

/**
 * When the review info is asked for; the name is sent as the request's type.
 */
enum class ReviewType {
    AppLaunch
}
