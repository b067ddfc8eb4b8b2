package jp.co.talterix.catalog.model.data

import i8.c_2

/**
 * Both fields are nullable; callers must check before using them.
 */
internal data class LoginWebViewData(
    @c_2("mail") val mail: String?,
    @c_2("password") val password: String?
)
