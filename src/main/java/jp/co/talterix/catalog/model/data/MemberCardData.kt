package jp.co.talterix.catalog.model.data

import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's JSON adapter at compile time, so parsing uses the constructor
 * directly. The four Int? fields (rankDuration, rankNextQty, rankNextMoney, totalMoney) accept a
 * JSON null. A null or absent value for any non-null property, such as cardNumber or
 * rankNextPointRatio, makes the generated adapter throw JsonDataException rather than build a
 * partial object.
 */
@JsonClass(generateAdapter = true)
data class MemberCardData(
        val cardNumber: String,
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
        val getCardNumberAppend: String,
        val rankNextPointRatio: Int,
        val rankNextPostageFreeline: Int,
        val rankPointRatio: Int,
        val rankPostageMessage: String
)
