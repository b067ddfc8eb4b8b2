/*
 * Wraps CsrfTokenData together with the MetaData status block returned alongside it.
 */
package jp.co.talterix.catalog.model.api

data class CsrfTokenResult(
    var data: CsrfTokenData,
    var meta: MetaData
)
