/*
 * Invoking it with a string calls getPopupContent again with that string and the three callbacks
 * fixed at construction; success gets a PopupResult.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.PopupResult

internal class GetPopupContentRetry(
    private val client: ApiClient,
    private val onAfterTerminate: () -> Unit,
    private val success: (PopupResult) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(refreshToken: String) {
        client.getPopupContent(refreshToken, onAfterTerminate, success, failure)
    }
}
