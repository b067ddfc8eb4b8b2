/*
 * Holds a checkinId and the callbacks of one checkin call, then repeats that call with the token
 * each invocation supplies.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.CheckinResult

/**
 * refreshToken を受け取って checkin を呼び直す
 */
internal class CheckinRetry(
    private val client: ApiClient,
    private val checkinId: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (CheckinResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        // The token is placed before checkinId; the callbacks keep their captured order.
        client.checkin(refreshToken, checkinId, onAfterTerminate, success, failure)
    }
}
