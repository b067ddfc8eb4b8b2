/*
 * Result carrying only MetaData, for responses that have no data payload.
 */
package jp.co.talterix.catalog.model.api

data class NothingResult (
    var meta: MetaData
)
