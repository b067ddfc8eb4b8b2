package jp.co.talterix.catalog.model.data

// プルダウン用データ
data class SpinnerData(var key: String, var value: String)
