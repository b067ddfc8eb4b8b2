/*
 * The guest-session response: the cookies to set, plus the response metadata.
 */
package jp.co.talterix.catalog.model.api

data class CreateGuestSessionResult(
    var data: List<CreateGuestSessionData>,
    var meta: MetaData
)
