/*
 * Pairs one ReviewInfoData record with the shared metadata of the result.
 */
package jp.co.talterix.catalog.model.api

data class ReviewInfoResult(
    var data: ReviewInfoData,
    var meta: MetaData
)
