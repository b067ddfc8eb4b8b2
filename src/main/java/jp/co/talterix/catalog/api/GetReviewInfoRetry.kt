/*
 * Replays a review-info request with a new token for getReviewInfo, keeping reviewType so the same
 * review kind is requested.
 */
package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.dao.ReviewType
import jp.co.talterix.catalog.model.api.ReviewInfoResult

/**
 * Holds review-request callbacks until a token string arrives.
 */
internal class GetReviewInfoRetry(
    private val client: ApiClient,
    private val onAfterTerminate: () -> Unit,
    private val success: (ReviewInfoResult) -> Unit,
    private val failure: (String) -> Unit,
    private val reviewType: ReviewType
) : (String) -> Unit {

    /**
     * Runs the whole getReviewInfo pipeline again, including a new retry piece for a later token
     * expiry.
     */
    override fun invoke(refreshToken: String) {
        // Here reviewType follows the callbacks and is not placed before them.
        client.getReviewInfo(refreshToken, onAfterTerminate, success, failure, reviewType)
    }
}
