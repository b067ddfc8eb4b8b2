/*
 * Derives the member status from stored state; the session check runs first, so an empty session
 * id gives NONE even when the card store reports a login.
 */
package app.member

import app.storage.CardNumberStore
import app.userdata.UserDataSource
import jp.co.talterix.catalog.dao.MemberStatus

class MemberStateUsecase(
    private val memberDataSource: CardNumberStore,
    private val iUserDataService: UserDataSource
) {

    fun getMemberStatus(): MemberStatus {
        return when {
            iUserDataService.sessionId.isEmpty() -> MemberStatus.NONE
            memberDataSource.isLoggedIn() -> MemberStatus.MEMBER
            else -> MemberStatus.NORMAL
        }
    }

}
