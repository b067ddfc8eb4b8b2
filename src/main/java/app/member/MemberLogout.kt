/*
 * Logs out by blanking the session and member ids, clearing the card store and telling the tracker
 * the user is no member.
 */
package app.member

import app.storage.CardNumberStore
import app.tracker.Tracker
import app.userdata.UserDataSource

class MemberLogout(
    private val memberDataSource: CardNumberStore,
    private val iUserDataService: UserDataSource,
    private val tracker: Tracker
) {

    fun logout() {
        iUserDataService.sessionId = ""
        iUserDataService.memberId = ""
        memberDataSource.clear()
        tracker.setUserMember(false)
    }
}
