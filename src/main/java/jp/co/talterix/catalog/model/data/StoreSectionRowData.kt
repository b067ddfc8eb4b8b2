/*
 * Pairs a section row's display label with its store URL.
 */
package jp.co.talterix.catalog.model.data

data class StoreSectionRowData(
    var label: String,
    var storeUrl: String
)
