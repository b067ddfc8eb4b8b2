/*
 * Replays a logout with a new token as logout's retry piece.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.NothingResult

/**
 * Carries only callbacks, with timeout handled apart from failure. The token is the sole request
 * input.
 */
internal class LogoutRetry(
    private val client: ApiClient,
    private val onAfterTerminate: () -> Unit,
    private val success: (NothingResult) -> Unit,
    private val failure: (String) -> Unit,
    private val timeout: (String) -> Unit
) : (String) -> Unit {

    /**
     * timeout is passed on, so a timeout on the replay still reaches the caller's timeout callback
     * rather than failure.
     */
    override fun invoke(refreshToken: String) {
        client.logout(refreshToken, onAfterTerminate, success, failure, timeout)
    }
}
