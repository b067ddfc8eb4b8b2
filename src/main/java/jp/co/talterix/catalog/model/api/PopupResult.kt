package jp.co.talterix.catalog.model.api

/** ポップアップ表示関連APIのリクエスト結果に使用 */
data class PopupResult(
    var data: List<PopupData>,
    var meta: MetaData
)
