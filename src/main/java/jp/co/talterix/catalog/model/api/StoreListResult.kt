/*
 * Pairs the list of store records with the response's MetaData.
 */
package jp.co.talterix.catalog.model.api

data class StoreListResult(
    var data: List<StoreListData>,
    var meta: MetaData
)
