/*
 * Gson-mapped payload with nullable mail and password fields, each left null when absent.
 */
package jp.co.talterix.catalog.model.data

import com.google.gson.annotations.SerializedName

internal data class LoginWebViewData(
    @SerializedName("mail") val mail: String?,
    @SerializedName("password") val password: String?
)
