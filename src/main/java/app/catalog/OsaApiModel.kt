/*
 * Sends requests through an ApiClient taken from the DI container. Each result or error is tagged
 * with the caller's callback string and pushed to a shared subject. Because these are
 * BehaviorSubjects, a new subscriber first receives the latest response or error, whichever
 * request produced it.
 */
package app.catalog

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.api.ApiClient
import jp.co.talterix.catalog.dao.OSAApiData
import jp.co.talterix.catalog.dao.OSAJSData
import jp.co.talterix.catalog.dao.OSAJSErrorData
import org.kodein.di.generic.instance

class OsaApiModel {
    private val mOSACommonResponse: BehaviorSubject<OSAJSData> = BehaviorSubject.create<OSAJSData>()
    private val mOSACommonError: BehaviorSubject<OSAJSErrorData> =
        BehaviorSubject.create<OSAJSErrorData>()
    private val apiClient: ApiClient by MyApplication.kodein.instance()

    /**
     * The first lambda disposes the composite, which also disposes the request added to it. The
     * callback string is not sent anywhere; it only labels the outcome for whoever routes it.
     */
    fun callOsaApi(osaApiData: OSAApiData, params: String, callback: String): Disposable {
        val dis = CompositeDisposable()

        val request = apiClient.getOSACommonApi(
            osaApiData,
            params,
            { dis.dispose() },
            { result: String ->
                mOSACommonResponse.onNext(
                    OSAJSData(result, callback)
                )
            },
            { error: String ->
                mOSACommonError.onNext(
                    OSAJSErrorData(error, callback)
                )
            })

        // addTo places the request in the composite and returns the request itself.
        return request.addTo(dis)
    }

    val osaCommonResponse: Observable<OSAJSData>
        get() = mOSACommonResponse
    val osaCommonError: Observable<OSAJSErrorData>
        get() = mOSACommonError
}
