/*
 * Pairs customer validation data with the shared response metadata.
 */
package jp.co.talterix.catalog.model.api

data class ValidateCustomerResult(
    var data: ValidateCustomerData,
    var meta: MetaData
)
