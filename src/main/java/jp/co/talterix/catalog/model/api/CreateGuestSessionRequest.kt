package jp.co.talterix.catalog.model.api

data class CreateGuestSessionRequest(
    val accessToken: String,
    val sessionId: String,
    val sessionKey: String
)
