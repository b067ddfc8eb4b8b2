/*
 * Refreshes the server session and stores its cookies. fetch asks MemberStateUsecase for the
 * status, then creates a login session for MEMBER and a guest session for any other status. Both
 * requests are built from UserDataSource, and the result data goes to SessionCookieSync together
 * with that same UserDataSource.
 */
package app.member

import app.core.util.SessionCookieSync
import app.userdata.UserDataSource
import jp.co.talterix.catalog.dao.MemberStatus
import jp.co.talterix.catalog.model.api.CreateGuestSessionRequest
import jp.co.talterix.catalog.model.api.CreateGuestSessionResult
import jp.co.talterix.catalog.model.api.CreateLoginSessionRequest
import jp.co.talterix.catalog.model.api.CreateLoginSessionResult
import session.repository.SessionRepository

class SessionWorker(
    private val memberStateUsecase: MemberStateUsecase,
    private val userDataService: UserDataSource,
    private val repository: SessionRepository
) {

    suspend fun fetch() {
        if (memberStateUsecase.getMemberStatus() == MemberStatus.MEMBER) {
            fetchLogin().let {
                SessionCookieSync().saveLoginCookies(userDataService, it.data)
            }
        } else {
            fetchGuest().let {
                SessionCookieSync().saveGuestCookies(userDataService, it.data)
            }
        }
    }

    private suspend fun fetchGuest(): CreateGuestSessionResult {
        val request = CreateGuestSessionRequest.create(userDataService)
        return repository.fetchGuest(
            request
        ).confirmApiError()!!
    }

    private suspend fun fetchLogin(
        clearSessionId: Boolean = false
    ): CreateLoginSessionResult {
        val request = CreateLoginSessionRequest.create(userDataService, clearSessionId)
        return repository.fetchLogin(
            request
        ).confirmApiError()!!
    }

}
