/*
 * Defers a registerUser call until a token is known. The instance holds the eleven registration
 * strings and the four callbacks. When it is invoked as a (String) -> Unit, it forwards all of
 * them to ApiClient.registerUser in one call. Each invoke sends a new request with the same
 * captured values, so one instance can run more than once.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.model.api.NothingResult

/**
 * Holds every registration field until a token string arrives, then calls registerUser with the
 * token first.
 */
internal class RegisterUserRetry(
    private val client: ApiClient,
    private val mailAddress: String,
    private val password: String,
    private val phoneNumber: String,
    private val lastName: String,
    private val firstName: String,
    private val zip: String,
    private val sex: String,
    private val birthYear: String,
    private val birthMonth: String,
    private val birthDay: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (NothingResult) -> Unit,
    private val failure: (String) -> Unit,
    private val timeout: (String) -> Unit
) : (String) -> Unit {

    /**
     * The argument becomes registerUser's first parameter, and the captured callbacks receive that
     * request's outcome.
     */
    override fun invoke(refreshToken: String) {
        // The order here must match registerUser exactly. All eleven fields are Strings, so a swap
        // still compiles and sends the wrong data.
        client.registerUser(
            refreshToken,
            mailAddress,
            password,
            phoneNumber,
            lastName,
            firstName,
            zip,
            sex,
            birthYear,
            birthMonth,
            birthDay,
            onAfterTerminate,
            success,
            failure,
            timeout
        )
    }
}
