/*
 * Groups a list of contents under an optional tab key defaulting to null.
 */
package jp.co.talterix.catalog.model.data

import jp.co.talterix.catalog.model.api.ContentData

data class TabContentData(
    val tabKey: String? = null,
    val contents: List<ContentData>
)
