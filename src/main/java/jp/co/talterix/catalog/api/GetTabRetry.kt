/*
 * Replays a tab request with a new token as getTab's retry piece.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.TabResult

/**
 * Carries only callbacks. The token passed to invoke is the sole request input.
 */
internal class GetTabRetry(
    private val client: ApiClient,
    private val onAfterTerminate: () -> Unit,
    private val success: (TabResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {

    /**
     * onAfterTerminate fills getTab's no-argument success slot, so it runs after this attempt as
     * well.
     */
    override fun invoke(refreshToken: String) {
        client.getTab(refreshToken, onAfterTerminate, success, failure)
    }
}
