package jp.co.talterix.catalog.model.data

/**
 * Pairs an ErrorData with the goods string it concerns.
 */
internal data class BookmarkErrorData(
    val goods: String,
    val error: ErrorData
)
