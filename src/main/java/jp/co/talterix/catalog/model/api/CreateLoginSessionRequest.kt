/*
 * Builds the login-session request body from UserDataSource at call time. It carries the access
 * token, the web session id, the device id as sessionKey and the login id as secureKey.
 */
package jp.co.talterix.catalog.model.api

import app.userdata.UserDataSource

data class CreateLoginSessionRequest(
    val accessToken: String,
    val sessionId: String,
    val sessionKey: String,
    val secureKey: String
) {
    companion object {
        /** With clearSessionId the request carries an empty web session id instead of the stored one. */
        fun create(userDataSource: UserDataSource, clearSessionId: Boolean) = CreateLoginSessionRequest(
            userDataSource.accessToken,
            if (clearSessionId) "" else userDataSource.getWebSessionId(),
            userDataSource.getDeviceId(),
            userDataSource.getLoginId()
        )
    }
}
