package jp.co.talterix.catalog.model.data

/**
 * チェックイン結果
 * */
internal data class CheckinData(
    val isSuccess: Boolean,
    val checkinPoint: String,
    val checkinStore: String,
    val userPoint: String,
    val pointExpire: String
)
