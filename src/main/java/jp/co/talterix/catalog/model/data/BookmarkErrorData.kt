/*
 * Pairs a goods value with the error data for a bookmark failure.
 */
package jp.co.talterix.catalog.model.data

data class BookmarkErrorData(
    val goods: String,
    val error: ErrorData
)
