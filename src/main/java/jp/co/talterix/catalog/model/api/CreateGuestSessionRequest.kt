/*
 * Builds the guest-session request body from values read out of UserDataSource at the moment
 * create is called.
 */
package jp.co.talterix.catalog.model.api

import app.userdata.UserDataSource

data class CreateGuestSessionRequest(
    val accessToken: String,
    val sessionId: String,
    val sessionKey: String
) {
    companion object {
        fun create(userDataSource: UserDataSource) = CreateGuestSessionRequest(
            userDataSource.accessToken, userDataSource.getWebSessionId(), userDataSource.getDeviceId()
        )
    }
}
