/*
 * Replays a customer validation with a fresh token. Invoking the object calls
 * ApiClient.validateCustomer with the token, the captured customerInfo and four callbacks. Every
 * invoke sends a new request with the same captured values.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.ValidateCustomerResult

/**
 * Captures customerInfo and the callbacks. The timeout callback is reported separately from
 * failure.
 */
internal class ValidateCustomerRetry(
    private val client: ApiClient,
    private val customerInfo: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (ValidateCustomerResult) -> Unit,
    private val failure: (String) -> Unit,
    private val timeout: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(refreshToken: String) {
        // The token goes first, and customerInfo is passed as the sole request field.
        client.validateCustomer(refreshToken, customerInfo, onAfterTerminate, success, failure, timeout)
    }
}
