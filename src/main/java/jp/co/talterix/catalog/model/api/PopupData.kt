package jp.co.talterix.catalog.model.api

/**
 * ポップアップ表示APIで扱うデータ
 */
data class PopupData(
    /** ポップアップのID値 */
    var id: String,
    /** ポップアップのタイトル */
    var title: String?,
    /** ポップアップの画像 */
    var image: String,
    /** ポップアップのメッセージ */
    var message: String,
    /** ポップアップのリンク */
    var link: String,
    /** ポップアップのタイトルを表示するか(true:表示, false:非表示) */
    var isVisibleTitle: Boolean?
) {
    // ポップアップのタイトル表示判定(bool)
    fun showTitle(): Boolean = !title.isNullOrEmpty() && isVisibleTitle ?: false
}
