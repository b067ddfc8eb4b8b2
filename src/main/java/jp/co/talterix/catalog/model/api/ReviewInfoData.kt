package jp.co.talterix.catalog.model.api

/**
 * The single val flag makes instances unchanged once they are built.
 */
data class ReviewInfoData(
    val reviewAppeal: Boolean // レビュー誘導するかどうか true:レビュー誘導する / false:レビュー誘導しない
)
