package jp.co.talterix.catalog.api

/**
 * Accepts one String, ignores it and does nothing.
 */
private val ApiClientRegisterFcmToken31 = { _: String ->
}
