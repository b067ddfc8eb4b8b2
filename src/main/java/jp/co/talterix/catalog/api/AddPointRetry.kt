/*
 * Re-issues addpoint with the token given to invoke. Apart from the client, it stores only
 * callbacks, because the call takes no other data here.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.AddPointResult

/**
 * refreshToken を受け取って addpoint を呼び直す
 */
internal class AddPointRetry(
    private val client: ApiClient,
    private val onAfterTerminate: () -> Unit,
    private val success: (AddPointResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        client.addpoint(refreshToken, onAfterTerminate, success, failure)
    }
}
