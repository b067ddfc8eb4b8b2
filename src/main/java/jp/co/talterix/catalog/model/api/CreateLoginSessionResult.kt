package jp.co.talterix.catalog.model.api

/**
 * additionalData carries the shop's user id for the tracker.
 */
data class CreateLoginSessionResult(
    var data: List<CreateLoginSessionData>,
    var meta: MetaData,
    var additionalData: LoginSessionAdditionals?
)
