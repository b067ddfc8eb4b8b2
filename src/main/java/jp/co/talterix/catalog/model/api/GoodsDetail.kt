/*
 * Holds a goods detail reference that consists only of a URL string.
 */
package jp.co.talterix.catalog.model.api

data class GoodsDetail (
    var url: String
)
