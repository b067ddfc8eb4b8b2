/*
 * Declares the two suspending calls that create a session, one from login credentials and one for
 * a guest, each giving back the outcome wrapped in ApiResult.
 */
package session.repository

import jp.co.talterix.catalog.api.ApiResult
import jp.co.talterix.catalog.model.api.CreateGuestSessionRequest
import jp.co.talterix.catalog.model.api.CreateGuestSessionResult
import jp.co.talterix.catalog.model.api.CreateLoginSessionRequest
import jp.co.talterix.catalog.model.api.CreateLoginSessionResult

interface SessionRepository {

    suspend fun fetchLogin(request: CreateLoginSessionRequest): ApiResult<CreateLoginSessionResult>

    suspend fun fetchGuest(request: CreateGuestSessionRequest): ApiResult<CreateGuestSessionResult>

}
