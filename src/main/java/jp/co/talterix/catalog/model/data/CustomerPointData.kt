package jp.co.talterix.catalog.model.data

/**
 * ポイントの画面表示用データ
 * */
data class CustomerPointData(
    val point: String,
    val expire: String
)
