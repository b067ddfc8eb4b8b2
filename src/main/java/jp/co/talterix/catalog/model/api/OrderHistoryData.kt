/*
 * One order history entry made of five strings; Gson maps snake_case JSON keys onto four fields,
 * while goods matches its own name.
 */
package jp.co.talterix.catalog.model.api

import com.google.gson.annotations.SerializedName

data class OrderHistoryData(
    var goods: String,
    @SerializedName("goods_name") var goodsName: String,
    @SerializedName("goods_image") var goodsImage: String,
    @SerializedName("goods_path") var goodsPath: String,
    @SerializedName("order_date") var orderDate: String
)
