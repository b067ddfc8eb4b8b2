package jp.co.talterix.catalog.model.data

import i8.c_2

/**
 * authcode may be null, so readers must handle its absence.
 */
internal data class AuthWebViewData(
    @c_2("authcode") val authcode: String?
)
