/*
 * Pairs check-in data with its MetaData; neither property accepts null.
 */
package jp.co.talterix.catalog.model.api

data class CheckinResult(var data: CheckinData, var meta: MetaData)
