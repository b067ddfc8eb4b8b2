/*
 * Pairs a CreateData payload with the MetaData status block of a response.
 */
package jp.co.talterix.catalog.model.api

data class CreateResult (
    var data: CreateData,
    var meta: MetaData
)
