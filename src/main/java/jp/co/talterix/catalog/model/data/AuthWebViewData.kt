/*
 * Gson-mapped payload with a single nullable authcode field, left null when absent.
 */
package jp.co.talterix.catalog.model.data

import com.google.gson.annotations.SerializedName

internal data class AuthWebViewData(
    @SerializedName("authcode") val authcode: String?
)
