/*
 * Holds the text label shown as a section heading among stores.
 */
package jp.co.talterix.catalog.model.data

data class StoreSectionHeaderData(
    var label: String
)
