/*
 * Wraps the list of tab entries together with the response's MetaData.
 */
package jp.co.talterix.catalog.model.api

data class TabResult(
    var data: List<TabData>,
    var meta: MetaData
)
