/*
 * Wraps a token callback as a (String) -> Unit object that passes each new access token straight
 * through.
 */
package jp.co.talterix.catalog.api

internal class RetryWithNewToken(
    private val onAfterRefreshToken: (String) -> Unit
) : (String) -> Unit {

    /**
     * Forwards the new access token unchanged and adds no handling of its own.
     */
    override fun invoke(newAccessToken: String) {
        onAfterRefreshToken.invoke(newAccessToken)
    }
}
