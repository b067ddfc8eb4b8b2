/*
 * Holds the coupon list screen's state as LiveData fed by CouponModel's result streams. Each
 * request sets loading to true and calls the model. bindObservers subscribes to the list, detail
 * and error streams, and whichever of them answers sets loading back to false and posts its
 * payload. All subscriptions live in one composite, which the fragment clears on destroy.
 */
package app.coupon

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.livedata.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.talterix.catalog.MyApplication
import app.catalog.CouponModel
import app.catalog.NavMenuModel
import jp.co.talterix.catalog.model.api.CouponData
import jp.co.talterix.catalog.model.api.CouponDetailData
import org.kodein.di.generic.instance

class CouponListViewModel(application: Application) : AndroidViewModel(application) {
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()

    private val couponModel: CouponModel by MyApplication.kodein.instance()

    private val couponList = MutableLiveData<List<CouponData>>()
    // An event: a view made again does not open the coupon shown before.
    private val couponDetail = SingleLiveEvent<CouponDetailData>()
    private val errorMessage = MutableLiveData<String>()
    private val loading = MutableLiveData<Boolean>()

    val couponListLiveData: MutableLiveData<List<CouponData>>
        get() = couponList

    val couponDetailLiveData: MutableLiveData<CouponDetailData>
        get() = couponDetail

    val errorMessageLiveData: MutableLiveData<String>
        get() = errorMessage


    val loadingLiveData: MutableLiveData<Boolean>
        get() = loading

    private lateinit var compositeDisposable: CompositeDisposable
    fun clearDisposables() {
        // Throws if bindObservers has never run, because the composite is lateinit.
        compositeDisposable.clear()
    }

    fun requestCouponDetail(couponId: String) {
        // postValue lets callers run on any thread; the value reaches observers later, on the main
        // thread.
        loading.postValue(true)
        couponModel.loadCouponDetail(couponId)
    }

    fun requestCouponList(refresh: Boolean = false) {
        loading.postValue(true)
        couponModel.loadCouponList(refresh)
    }

    fun openCouponUse(activity: Activity) {
        menuModel.navigate(activity, NavMenuModel.Page.COUPON_USE)
    }

    fun setActivityTitle(title: String) {
        menuModel.setTitle(title)
    }

    /**
     * Must run before any request so its results reach the LiveData. Each call disposes the
     * earlier composite and replaces it.
     */
    fun bindObservers() {
        // Disposing the old composite first keeps a second bind from delivering each result twice.
        if (this::compositeDisposable.isInitialized) compositeDisposable.dispose()
        compositeDisposable = CompositeDisposable()

        couponModel.observeCouponList()
            .subscribe { result ->
                loading.postValue(false)
                // If several posts land before the main thread runs them, observers see only the
                // last one.
                couponList.postValue(result)
            }
            .addTo(compositeDisposable)


        couponModel.observeCouponDetail()
            .subscribe { result ->
                loading.postValue(false)
                couponDetail.postValue(result)
            }
            .addTo(compositeDisposable)

        couponModel.observeOnError()
            .subscribe { result ->
                loading.postValue(false)
                // Only the error's message is kept; a null message is posted as null, and the
                // fragment ignores it.
                errorMessage.postValue(result.message)
            }
            .addTo(compositeDisposable)
    }
}
