/*
 * Holds one tab's key, name, type, URL, banner link and source, and default flag.
 */
package jp.co.talterix.catalog.model.api

data class TabData(
    var key: String
    , var name: String
    , var type: String
    , var url: String
    , var bannerLink: String
    , var bannerSrc: String
    , var isDefault: Boolean
)
