/*
 * Wraps a GoodsDetail; unlike the other result types here, its MetaData may be null.
 */
package jp.co.talterix.catalog.model.api

data class GoodsDetailResult (
    var data: GoodsDetail,
    var meta: MetaData?
)
