package jp.co.talterix.catalog.model.api

/**
 * 会員番号図解のデータクラスです
 */

data class CardNumberData(
    val cardNumber: String,
    val isLogin: Boolean,
    val rankShow: Boolean,
    val rankCurrent: String,
    val rankCurrentName: String,
    val rankDuration: Int?,
    val rankShowNext: Boolean,
    val rankNext: String,
    val rankNextName: String,
    val rankNextSumdt: String,
    val rankNextC1Show: Boolean,
    val rankNextQtyClear: Boolean,
    val rankNextQty: Int?,
    val rankNextC2Show: Boolean,
    val rankNextMoneyClear: Boolean,
    val rankNextMoney: Int?,
    val totalMoney: Int?,
    val customerAppend1: String,
    val customerAppend2: String,
    val customerAppend3: String,
    val customerStatus: String,
    val cardImageFront: String,
    val cardImageBack: String,
    val getcardnumberAppend: String,
    val rankNextPointRatio: Int,
    val rankNextPostageFreeline: Int,
    val rankPointRatio: Int,
    val rankPostageMessage: String
)
