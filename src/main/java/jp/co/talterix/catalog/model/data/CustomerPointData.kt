package jp.co.talterix.catalog.model.data

/**
 * ポイントの画面表示用データ
 * */
internal data class CustomerPointData(
    val point: String,
    val expire: String
)
