/*
 * Wraps a list of order history entries together with the shared metadata.
 */
package jp.co.talterix.catalog.model.api

data class OrderHistoryResult(
    var data: List<OrderHistoryData>,
    var meta: MetaData
)
