package jp.co.talterix.catalog.model.api

import serial.SerializedField

/**
 * Every field is a non-null String; only goods has no key annotation.
 */
data class OrderHistoryData(
    var goods: String,
    @SerializedField("goods_name") var goodsName: String,
    @SerializedField("goods_image") var goodsImage: String,
    @SerializedField("goods_path") var goodsPath: String,
    @SerializedField("order_date") var orderDate: String
)
