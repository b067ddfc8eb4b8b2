/*
 * Repeats a getCsrfToken call on invoke, forwarding the given string first and then the four
 * stored callbacks, including a separate timeout handler, unchanged.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.CsrfTokenResult

internal class GetCsrfTokenRetry(
    private val client: ApiClient,
    private val onAfterTerminate: () -> Unit,
    private val success: (CsrfTokenResult) -> Unit,
    private val failure: (String) -> Unit,
    private val timeout: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        client.getCsrfToken(refreshToken, onAfterTerminate, success, failure, timeout)
    }
}
