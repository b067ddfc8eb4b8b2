/*
 * Replays a login with a new token as the retry piece that login passes to call, keeping the csrf
 * pair from the first attempt.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.LoginResult
import jp.co.talterix.catalog.model.data.ErrorBehavior

/**
 * Captures the login inputs so the call can run once a token string arrives. Here failure also
 * receives an ErrorBehavior, and timeout is a separate callback.
 */
internal class LoginRetry(
    private val client: ApiClient,
    private val mailAddress: String,
    private val password: String,
    private val csrfToken: String,
    private val csrfTime: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (LoginResult) -> Unit,
    private val failure: (String, ErrorBehavior) -> Unit,
    private val timeout: (String) -> Unit
) : (String) -> Unit {

    /**
     * The same csrfToken and csrfTime are sent again, and failure still receives the
     * ErrorBehavior, so a CsrfOverTime on the replay reaches the caller just as it would on the
     * first try.
     */
    override fun invoke(refreshToken: String) {
        // The mail, password and csrf values are all Strings, so a swapped order would still
        // compile.
        client.login(
            refreshToken,
            mailAddress,
            password,
            csrfToken,
            csrfTime,
            onAfterTerminate,
            success,
            failure,
            timeout
        )
    }
}
