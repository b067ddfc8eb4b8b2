/*
 * Stores the arguments of a genericRegisterUser call so the call can be made again later, with
 * only the first argument supplied when invoked.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.NothingResult

internal class GenericRegisterUserRetry(
    private val client: ApiClient,
    private val customerInfo: String,
    private val csrfValue: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (NothingResult) -> Unit,
    private val failure: (String) -> Unit,
    private val timeout: (String) -> Unit
) : (String) -> Unit {
    /**
     * The given string goes first, then every stored value in constructor order, each forwarded
     * unchanged.
     */
    override fun invoke(refreshToken: String) {
        client.genericRegisterUser(
        refreshToken,
        customerInfo,
        csrfValue,
        onAfterTerminate,
        success,
        failure,
        timeout
    )
    }
}
