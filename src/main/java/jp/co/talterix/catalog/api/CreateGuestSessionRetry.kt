/*
 * Captures the session id, session key and callbacks of a createGuestSession call, so the same
 * session request can be sent again with the token passed to invoke.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.CreateGuestSessionResult

/**
 * refreshToken を受け取って createGuestSession を呼び直す
 */
internal class CreateGuestSessionRetry(
    private val client: ApiClient,
    private val sessionId: String,
    private val sessionKey: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (CreateGuestSessionResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        // sessionId and sessionKey are both String, so swapping them would still compile but would
        // send the values in the wrong positions.
        client.createGuestSession(
            refreshToken,
            sessionId,
            sessionKey,
            onAfterTerminate,
            success,
            failure
        )
    }
}
