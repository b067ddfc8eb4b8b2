/*
 * Holds a store's API record plus a distance as a Serializable value, copying every StoreListData
 * field and adding the caller's distance last.
 */
package jp.co.talterix.catalog.model.data

import java.io.Serializable

import jp.co.talterix.catalog.model.api.StoreListData

data class StoreWithDistance(
    val store: String,
    val storeName: String,
    val storeKana: String,
    val storeArea: String,
    val storeUrl: String,
    val storeLongitude: Double,
    val storeLatitude: Double,
    val storeAddress: String,
    var zip: String,
    var prefecture: String,
    var address1: String,
    var address2: String,
    var address3: String,
    val distance: Float
) : Serializable {
    /**
     * Stores distance exactly as passed, with no unit or calculation applied here. As a data
     * class, the same store with two different distances gives two unequal objects.
     */
    constructor(item: StoreListData, distance: Float) : this(
        item.store,
        item.storeName,
        item.storeKana,
        item.storeArea,
        item.storeUrl,
        item.storeLongitude,
        item.storeLatitude,
        item.storeAddress,
        item.zip,
        item.prefecture,
        item.address1,
        item.address2,
        item.address3,
        distance
    )
}
