/*
 * Keeps the three session strings and callbacks of a createLoginSession call, and re-sends them
 * unchanged with the token supplied to invoke.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.CreateLoginSessionResult

/**
 * refreshToken を受け取って createLoginSession を呼び直す
 */
internal class CreateLoginSessionRetry(
    private val client: ApiClient,
    private val sessionId: String,
    private val sessionKey: String,
    private val secureKey: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (CreateLoginSessionResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        // All four leading arguments are String, so only their order keeps token, sessionId,
        // sessionKey and secureKey apart; reordering would compile but mismatch them silently.
        client.createLoginSession(
            refreshToken,
            sessionId,
            sessionKey,
            secureKey,
            onAfterTerminate,
            success,
            failure
        )
    }
}
