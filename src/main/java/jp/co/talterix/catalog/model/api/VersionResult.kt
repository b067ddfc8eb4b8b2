/*
 * Wraps version data together with the shared response metadata.
 */
package jp.co.talterix.catalog.model.api

data class VersionResult(
    var data: VersionData,
    var meta: MetaData
)
