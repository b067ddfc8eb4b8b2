/*
 * Pairs the refreshed access token record with the shared metadata of the result.
 */
package jp.co.talterix.catalog.model.api

data class RefreshTokenResult(
    var data: RefreshTokenData,
    var meta: MetaData
)
