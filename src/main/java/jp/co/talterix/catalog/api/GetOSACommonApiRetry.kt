package jp.co.talterix.catalog.api

import jp.co.talterix.catalog.dao.OSAApiData

/**
 * Fits the same token-taking shape as the other retries, but repeats the call with only the stored
 * data and params.
 */
internal class GetOSACommonApiRetry(
    private val client: ApiClient,
    private val osaApiData: OSAApiData,
    private val params: String,
    private val onAfterTerminate: () -> Unit,
    private val success: (String) -> Unit,
    private val failure: (String) -> Unit
) : (String) -> Unit {
    // The received token is not passed on; the call is repeated with the same arguments.
    override fun invoke(it: String) {
        client.getOSACommonApi(osaApiData, params, onAfterTerminate, success, failure)
    }
}
