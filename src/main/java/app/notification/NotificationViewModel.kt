/*
 * Connects the application-wide notification, coupon and menu models to the notification screen.
 * Rx streams from those models are collected in one CompositeDisposable and republished as
 * LiveData through postValue, so emissions from any thread reach observers on the main thread.
 * Screen actions such as refresh, coupon request, title and navigation are forwarded to the
 * models. subscribeToModels must run before clearSubscriptions.
 */
package app.notification

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.api.CouponDetailData
import jp.co.talterix.catalog.model.data.ErrorData
import jp.co.talterix.catalog.model.data.NotificationData
import app.catalog.CouponModel
import app.catalog.NavMenuModel
import app.catalog.NotificationModel
import org.kodein.di.generic.instance

class NotificationViewModel(application: Application) : AndroidViewModel(application) {

    private val notificationModel: NotificationModel by MyApplication.kodein.instance()
    private val couponModel: CouponModel by MyApplication.kodein.instance()
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()

    /**
     * Replaced on each subscribeToModels call. If clearSubscriptions runs before the first
     * subscribe, it throws UninitializedPropertyAccessException.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    val notifications = MutableLiveData<List<NotificationData>>()
    val notificationCount = MutableLiveData<Int>()
    val couponDetail = MutableLiveData<CouponDetailData>()
    val errorMessage = MutableLiveData<String?>()

    // Set while a coupon requested from this screen is being loaded
    private var awaitingCouponDetail = false

    fun subscribeToModels() {
        compositeDisposable = CompositeDisposable()
        compositeDisposable.add(notificationModel.notifications
            .subscribe { postNotifications(it) })
        compositeDisposable.add(notificationModel.count
            .subscribe { postCount(it) })
        compositeDisposable.add(couponModel.observeCouponDetail()
            .subscribe { postCouponDetail(it) })
        compositeDisposable.add(couponModel.observeOnError().subscribe { postError(it) })
    }

    fun clearSubscriptions() {
        compositeDisposable.dispose()
    }

    fun refreshNotifications() {
        notificationModel.clearNotifications()
    }

    fun loadCount() {
        notificationModel.resetCount()
    }

    fun requestCoupon(couponId: String) {
        awaitingCouponDetail = true
        couponModel.loadCouponDetail(couponId)
    }

    private fun postNotifications(notifications: List<NotificationData>) {
        this.notifications.postValue(notifications)
    }

    private fun postCount(count: Int) {
        // Zero and negative counts are never posted, so observers keep the last positive value.
        // For example, 3 followed by 0 leaves 3.
        if (count > 0) {
            notificationCount.postValue(count)
        }
    }

    private fun postCouponDetail(detail: CouponDetailData) {
        // The coupon model is shared, so a detail loaded elsewhere is dropped unless this screen
        // asked for it.
        if (awaitingCouponDetail) {
            couponDetail.postValue(detail)
        }
        // The flag is cleared after any emission, so one request posts at most one detail.
        awaitingCouponDetail = false
    }

    private fun postError(error: ErrorData) {
        errorMessage.postValue(error.message)
    }

    fun setTitle(title: String) {
        menuModel.setTitle(title)
    }

    fun navigate(activity: Activity, page: NavMenuModel.Page) {
        menuModel.navigate(activity, page)
    }
}
