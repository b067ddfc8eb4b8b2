/*
 * Pairs one point balance record with the shared metadata of the result.
 */
package jp.co.talterix.catalog.model.api

data class PointResult(
    var data: PointData,
    var meta: MetaData
)
