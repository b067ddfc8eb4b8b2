/*
 * Captures the card-number type and all five callbacks of a getCardNumber call, then repeats that
 * call whenever invoked, with the invoked string placed first.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.CardNumberResult

internal class GetCardNumberRetry(
    private val client: ApiClient,
    private val cType: GetCardNumberType,
    private val onAfterTerminate: () -> Unit,
    private val success: (CardNumberResult) -> Unit,
    private val failure: (String) -> Unit,
    private val timeout: (String) -> Unit,
    private val onErrorContinue: () -> Unit
) : (String) -> Unit {
    /**
     * Each stored value is forwarded unchanged, in constructor order, after the given string.
     */
    override fun invoke(refreshToken: String) {
        client.getCardNumber(
            refreshToken,
            cType,
            onAfterTerminate,
            success,
            failure,
            timeout,
            onErrorContinue
        )
    }
}
