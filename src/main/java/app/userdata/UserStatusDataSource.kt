/*
 * Remembers the member status as a string in preferences and compares it with the current one.
 */
package app.userdata

import android.content.Context
import app.member.MemberStateUsecase

/**
 * The member status the home screen was last built for: check() tells whether it has changed since
 * (a login or logout elsewhere), refresh() takes the status of now.
 */
class UserStatusDataSource(context: Context, private val memberStateUsecase: MemberStateUsecase) {

    private val preferences = context.getSharedPreferences("UserStatus", Context.MODE_PRIVATE)

    /**
     * Before the first refresh() nothing is stored, and null never equals a status name, so
     * check() returns true.
     */
    fun check(): Boolean = preferences.getString(STATUS, null) != memberStateUsecase.getMemberStatus().name

    fun refresh() {
        preferences.edit().putString(STATUS, memberStateUsecase.getMemberStatus().name).apply()
    }

    companion object {
        private const val STATUS = "member_status"
    }
}
