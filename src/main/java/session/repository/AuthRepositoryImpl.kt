/*
 * Keeps an AuthAPI instance but declares no methods that use it.
 */
package session.repository

import jp.co.talterix.catalog.api.AuthAPI

class AuthRepositoryImpl(
    private val authAPI: AuthAPI
)
