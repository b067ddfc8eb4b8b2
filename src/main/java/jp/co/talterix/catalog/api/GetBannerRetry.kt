/*
 * Holds the callbacks for a getBanner call and, when invoked with a string, makes that call again
 * with the string as the first argument.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.BannerResult

internal class GetBannerRetry(
    private val client: ApiClient,
    private val onAfterTerminate: () -> Unit,
    private val success: (BannerResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        client.getBanner(refreshToken, onAfterTerminate, success, failure)
    }
}
