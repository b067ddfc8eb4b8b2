/*
 * Holds a point balance as an integer and its expiry as text.
 */
package jp.co.talterix.catalog.model.api

data class PointData(
    val point: Int,
    val expire: String
)
