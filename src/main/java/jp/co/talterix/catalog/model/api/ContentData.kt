/*
 * Describes one content entry; every property except link is nullable, so readers must handle
 * missing values.
 */
package jp.co.talterix.catalog.model.api

data class ContentData(var id: String?,
                       var image: String?,
                       var title: String?,
                       var body: String?,
                       var link: String,
                       var date: String?,
                       var layout: String?)
