/*
 * Holds an access token with an optional card number and custcodeEncrypt value.
 */
package jp.co.talterix.catalog.model.api

data class CreateData(
    var accessToken: String,
    var cardNumber: String?,
    //暗号化cust_code
    var custcodeEncrypt: String?
)
