/*
 * Stores the passcode and all four callbacks of an authorize call, so the call can be made again
 * with the token string passed to invoke.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.AddAuthResult
import jp.co.talterix.catalog.model.data.ErrorBehavior

/**
 * refreshToken を受け取って authorize を呼び直す
 */
internal class AuthorizeRetry(
    private val client: ApiClient,
    private val passcode: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (AddAuthResult) -> Unit,
    private val failure: (String, ErrorBehavior) -> Unit,
    private val timeout: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        // Unlike the other Retry classes here, failure also receives an ErrorBehavior, and a
        // separate timeout callback is forwarded after it.
        client.authorize(refreshToken, passcode, onAfterTerminate, success, failure, timeout)
    }
}
