/*
 * Wraps a list of ContentData entries together with the response's MetaData.
 */
package jp.co.talterix.catalog.model.api

data class ContentResult(var data: List<ContentData>, var meta: MetaData)
