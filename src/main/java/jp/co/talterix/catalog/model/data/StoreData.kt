/*
 * Holds one store's identity, coordinates and address as a Serializable value, and builds it field
 * for field from an API StoreListData item.
 */
package jp.co.talterix.catalog.model.data

import java.io.Serializable

import jp.co.talterix.catalog.model.api.StoreListData

data class StoreData(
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
    var address3: String
) : Serializable {
    /**
     * Copies each StoreListData field in declaration order; afterwards only zip, prefecture and
     * address1 to address3 can be reassigned.
     */
    constructor(item: StoreListData) : this(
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
        item.address3
    )
}
