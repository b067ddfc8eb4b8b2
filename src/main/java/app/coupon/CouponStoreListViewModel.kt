/*
 * Keeps the coupon store screen's state in LiveData and relays requests to the shared store,
 * coupon and menu models. observe subscribes to the store list, coupon-use success and error
 * streams. A redemption sets loading, and its outcome comes back through those streams.
 */
package app.coupon

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.api.CouponDetailData
import jp.co.talterix.catalog.model.api.UseCouponData
import jp.co.talterix.catalog.model.data.ErrorData
import jp.co.talterix.catalog.model.data.StoreData
import app.catalog.CouponModel
import app.catalog.NavMenuModel
import app.catalog.StoreModel
import org.kodein.di.generic.instance

class CouponStoreListViewModel(application: Application) : AndroidViewModel(application) {
    private val menuModel by MyApplication.kodein.instance<NavMenuModel>()
    private val couponModel by MyApplication.kodein.instance<CouponModel>()
    private val storeModel by MyApplication.kodein.instance<StoreModel>()

    val stores = MutableLiveData<List<StoreData?>?>()
    val useCouponSuccess = MutableLiveData<Boolean?>()
    val errorMessage = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean?>()

    /**
     * Created anew on each observe, so calling dispose before the first observe throws.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    private fun onStoresLoaded(list: List<StoreData?>?) {
        stores.postValue(list)
    }

    private fun onUseCouponResult(data: UseCouponData) {
        loading.postValue(false)
        // A false isSuccess is posted unchanged, and the fragment then neither navigates nor shows
        // a message.
        useCouponSuccess.postValue(data.isSuccess)
    }

    private fun onUseCouponError(data: ErrorData) {
        loading.postValue(false)
        errorMessage.postValue(data.message)
    }

    fun useCoupon(store: String) {
        val data = getCouponDetail()
        // Without coupon details, loading is never set and only the error is posted.
        if (data == null) {
            errorMessage.postValue("クーポンが無効です")
            return
        }

        loading.postValue(true)
        // Nothing is returned; onUseCouponResult or onUseCouponError clears loading.
        couponModel.useCoupon(data.couponId, store)
    }

    fun dispose() {
        compositeDisposable.dispose()
    }

    fun getCouponDetail(): CouponDetailData? {
        return couponModel.getCouponDetailData()
    }

    fun openCouponUseResult(activity: Activity) {
        menuModel.navigate(activity, NavMenuModel.Page.COUPON_USE_RESULT)
    }

    fun searchStores(searchText: String) {
        storeModel.filterCouponStores(searchText)
    }

    fun setActivityTitle(title: String) {
        menuModel.setTitle(title)
    }

    fun observe() {
        compositeDisposable = CompositeDisposable()

        storeModel.getCouponStoreListObservable()
            .subscribe { list: List<StoreData?>? ->
                onStoresLoaded(
                    list
                )
            }
            .addTo(compositeDisposable)

        couponModel
            .observeUseCouponSuccess()
            .subscribe { data: UseCouponData -> onUseCouponResult(data) }
            .addTo(compositeDisposable)

        couponModel
            .observeOnError()
            .subscribe { data: ErrorData -> onUseCouponError(data) }
            .addTo(compositeDisposable)

        // Seeds the list with the current stores before the observable emits. Because value is set
        // directly, observe must run on the main thread.
        stores.value = storeModel.getStores()
    }
}
