/*
 * Implements SessionRepository by unpacking each request into its fields, calling the matching
 * SessionAPI method on the IO dispatcher and converting the reply with toApiResult. The login call
 * also passes the secure key; the guest call passes only the token, session id and session key.
 */
package session.repository

import jp.co.talterix.catalog.api.ApiResult
import jp.co.talterix.catalog.api.SessionAPI
import jp.co.talterix.catalog.dao.toApiResult
import jp.co.talterix.catalog.model.api.CreateGuestSessionRequest
import jp.co.talterix.catalog.model.api.CreateGuestSessionResult
import jp.co.talterix.catalog.model.api.CreateLoginSessionRequest
import jp.co.talterix.catalog.model.api.CreateLoginSessionResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SessionRepositoryImpl(
    private val sessionAPI: SessionAPI,
) : SessionRepository {

    override suspend fun fetchLogin(
        request: CreateLoginSessionRequest
    ): ApiResult<CreateLoginSessionResult>
    = withContext(Dispatchers.IO) {
        // Arguments are positional, so their order must match the createLoginSession parameters.
        sessionAPI.createLoginSession(
            request.accessToken,
            request.sessionId,
            request.sessionKey,
            request.secureKey
        )
    }.toApiResult()

    override suspend fun fetchGuest(request: CreateGuestSessionRequest): ApiResult<CreateGuestSessionResult>
        = withContext(Dispatchers.IO) {
            sessionAPI.createGuestSession(
                request.accessToken,
                request.sessionId,
                request.sessionKey
            )
        }.toApiResult()
}
