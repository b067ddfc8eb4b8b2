/*
 * Carries whether additional authentication is required, plus two nullable strings,
 * originCardNumber and custcodeEncrypt.
 */
package jp.co.talterix.catalog.model.api

data class LoginData(
    var additionalAuthentication: Boolean,
    var originCardNumber: String?,
    var custcodeEncrypt: String?
)
