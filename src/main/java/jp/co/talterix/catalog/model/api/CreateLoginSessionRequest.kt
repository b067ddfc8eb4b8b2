package jp.co.talterix.catalog.model.api

data class CreateLoginSessionRequest(
    val accessToken: String,
    val sessionId: String,
    val sessionKey: String,
    val secureKey: String
)
