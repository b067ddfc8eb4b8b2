package jp.co.talterix.catalog.model.api

/**
 * One store entry in the store list. storeAddress is kept alongside the separate zip, prefecture
 * and address1 to address3 fields.
 */
data class StoreListData(
    var store: String //コード
    , var storeName: String //店舗名
    , var storeKana: String //店舗名（カナ）
    , var storeArea: String //エリア名
    , var storeUrl: String //店舗URL
    , var storeLongitude: Double //店舗情報／緯度
    , var storeLatitude: Double //店舗情報／経度
    , var storeAddress:String //住所
    , var zip:String        //店舗情報／郵便番号
    , var prefecture:String //所在地／都道府県名
    , var address1:String   //所在地／市区町村名
    , var address2:String   //所在地／番地以降
    , var address3:String   //所在地／番地以降（２行目）
)
