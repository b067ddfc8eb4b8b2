/*
 * Holds the application version string carried in an API response.
 */
package jp.co.talterix.catalog.model.api

data class VersionData(
    var appversion: String
)
