/*
 * Fetches the coupon list, a coupon's detail and coupon use from ApiClient, and publishes each
 * result on its own PublishSubject. The list and the last detail are also cached in fields:
 * loadCouponList can re-emit its cache without a request, and getCouponDetailData reads the detail
 * directly until clearCouponDetail resets it. Each request creates its own CompositeDisposable,
 * which the success callback clears. The subjects replay nothing, so observers subscribe before
 * calling a load method or useCoupon.
 */
package app.catalog

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.api.ApiClient
import jp.co.talterix.catalog.model.api.CouponData
import jp.co.talterix.catalog.model.api.CouponDetailData
import jp.co.talterix.catalog.model.api.UseCouponData
import jp.co.talterix.catalog.model.data.ErrorData
import app.userdata.UserDataSource
import org.kodein.di.generic.instance

class CouponModel {

    private val userDataService by MyApplication.kodein.instance<UserDataSource>()

    private val apiClient by MyApplication.kodein.instance<ApiClient>()
    /**
     * Shared by every request in this class; the name passed to ErrorData tells which call failed.
     */
    private val onError = PublishSubject.create<ErrorData>()
    private val couponListSubject = PublishSubject.create<List<CouponData>>()
    /**
     * Holds the last fetched list with null entries removed. It starts empty, so the first
     * loadCouponList always makes a request.
     */
    private var couponListData = listOf<CouponData>()
    private val couponDetailSubject = PublishSubject.create<CouponDetailData>()
    /**
     * Null until a detail load succeeds, and again after clearCouponDetail.
     */
    private var couponDetailData: CouponDetailData? = null
    private val useCouponSuccess = PublishSubject.create<UseCouponData>()

    /**
     * Does not stop a request still in flight; its success sets the value again.
     */
    fun clearCouponDetail() {
        couponDetailData = null
    }

    /**
     * The detail is stored before it is emitted, so an observer of couponDetailSubject can already
     * read the same value through getCouponDetailData.
     */
    fun loadCouponDetail(couponId: String) {
        val token = userDataService.accessToken
        val disposables = CompositeDisposable()
        apiClient.getCouponDetail(token, couponId,
                                 success = { disposables.clear() },
                                 onSuccess = {
                                     couponDetailData = it.data
                                     couponDetailSubject.onNext(it.data)
                                 },
                                 onError = { onError.onNext(ErrorData.error("getCouponDetailData", it)) })
            .addTo(disposables)
    }

    fun observeCouponDetail(): Observable<CouponDetailData> = couponDetailSubject

    fun getCouponDetailData(): CouponDetailData? = couponDetailData

    fun observeCouponList(): Observable<List<CouponData>> = couponListSubject

    fun loadCouponList(refresh: Boolean) {
        // Without refresh, a non-empty cached list is re-emitted with no request; an empty cache
        // always refetches, so an empty server result is never cached.
        if (!refresh && couponListData.isNotEmpty()) {
            couponListSubject.onNext(couponListData)
            return
        }
        val token = userDataService.accessToken
        val disposables = CompositeDisposable()
        // filterNotNull drops the response's null entries, so a list of [a, null, b] is cached and
        // emitted as [a, b].
        apiClient.getCouponList(token,
                               success = { disposables.clear() },
                               onSuccess = {
                                   couponListData = it.data.filterNotNull()
                                   couponListSubject.onNext(couponListData)
                               },
                               onError = { onError.onNext(ErrorData.error("getCouponList", it)) })
            .addTo(disposables)
    }

    fun observeOnError(): Observable<ErrorData> {
        return onError
    }

    fun observeUseCouponSuccess(): Observable<UseCouponData> {
        return useCouponSuccess
    }

    /**
     * couponId and store go to the API unchanged. The result arrives only through
     * observeUseCouponSuccess, and nothing here updates the cached list or detail.
     */
    fun useCoupon(couponId: String, store: String) {
        val token = userDataService.accessToken
        val disposables = CompositeDisposable()
        apiClient.useCoupon(token, couponId, store,
                            success = { disposables.clear() },
                            onSuccess = {
                                useCouponSuccess.onNext(it.data)
                            },
                            onError = { onError.onNext(ErrorData.error("useCoupon", it)) })
                .addTo(disposables)
    }

}
