/*
 * Holds the validation outcome flag with error_info and csrf_value strings.
 */
package jp.co.talterix.catalog.model.api

data class ValidateCustomerData(
        val validate_result: Boolean,
        val error_info: String,
        val csrf_value: String
)
