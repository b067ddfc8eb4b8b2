/*
 * Replays a user-point request with a new token as getUserPoint's retry piece.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.PointResult

/**
 * Carries only callbacks. The token passed to invoke is the sole request input.
 */
internal class GetUserPointRetry(
    private val client: ApiClient,
    private val onAfterTerminate: () -> Unit,
    private val success: (PointResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {

    /**
     * The new attempt goes through call again and builds its own retry piece.
     */
    override fun invoke(refreshToken: String) {
        client.getUserPoint(refreshToken, onAfterTerminate, success, failure)
    }
}
