/*
 * Holds a banner's image and link, both as non-null strings.
 */
package jp.co.talterix.catalog.model.api

data class BannerData(var image : String, var link : String)
