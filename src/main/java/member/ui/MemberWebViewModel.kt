/*
 * Backs the member web screen. Requests go out through the models: fetchUserPoint,
 * loadCouponDetail and fetchMemberBanner. Their results come back only through the streams
 * registered in subscribeToModels. The screen reads those results through the getters. startLogin
 * picks a login or guest session from the member status. Navigation and the title go through
 * NavMenuModel.
 */
package member.ui

import android.app.Activity
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.dao.MemberStatus
import app.catalog.CouponModel
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import jp.co.talterix.catalog.model.api.BannerData
import jp.co.talterix.catalog.model.api.CouponData
import jp.co.talterix.catalog.model.api.CouponDetailData
import jp.co.talterix.catalog.model.data.CustomerPointData
import jp.co.talterix.catalog.model.data.ErrorData
import app.api.PlaceholderText
import app.member.MemberStateUsecase

import app.core.util.WebUtils

import org.kodein.di.generic.instance

/**
 * Turns the Rx streams of the customer and coupon models into LiveData for the member web screen.
 * Nothing is posted until subscribeToModels runs, and the streams stay live until
 * disposeSubscriptions.
 */
class MemberWebViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Only subscribeToModels sets this, so calling disposeSubscriptions first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * All five dependencies resolve lazily from the application's container on first use.
     */
    private val customerModel: CustomerModel by MyApplication.kodein.instance()
    private val couponModel: CouponModel by MyApplication.kodein.instance()
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()
    private val memberStatusUsecase: MemberStateUsecase by MyApplication.kodein.instance()
    /**
     * Supplies the text shown when a point expiry is empty.
     */
    private val displayMessage: PlaceholderText by MyApplication.kodein.instance()

    // LiveData
    private val isLoggedIn: MutableLiveData<Boolean> = MutableLiveData()
    private val isWebLoggedIn: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Shared by customer and coupon errors, so a later message from either replaces the earlier
     * one.
     */
    private val errorMessage: MutableLiveData<String> = MutableLiveData()
    private val pointExpire: MutableLiveData<String> = MutableLiveData()
    private val memberBanner: MutableLiveData<BannerData> = MutableLiveData()
    private val couponList: MutableLiveData<List<CouponData>> = MutableLiveData()
    private val couponDetail: MutableLiveData<CouponDetailData> = MutableLiveData()
    /**
     * The point arrives as text and is posted unchanged from CustomerPointData.
     */
    private val point: MutableLiveData<String> = MutableLiveData()
    /**
     * This comes straight from customerModel rather than from a subscription, so getLoginState
     * works without subscribeToModels.
     */
    private var loginState: LiveData<Boolean> = customerModel.getLoginStateLiveData()

    private fun onLoginStatusChanged(isLoggedIn: Boolean?) {
        // postValue may be called from any thread. If several posts land before the main thread
        // runs, observers see only the last one.
        this.isLoggedIn.postValue(isLoggedIn)
    }

    private fun onWebLoginStatusChanged(isLoggedIn: Boolean?) {
        this.isWebLoggedIn.postValue(isLoggedIn)
    }

    private fun onBannerChanged(data: BannerData?) {
        memberBanner.postValue(data)
    }

    /**
     * New points start a chain. The coupon list reloads, and its arrival in onCouponListChanged
     * then refetches the member banner.
     */
    private fun onUserPointChanged(data: CustomerPointData) {
        updateMemberBanner()
        point.postValue(data.point)
        // An empty expiry shows the placeholder text instead of a blank field.
        if (data.expire.isEmpty()) {
            // For example, an expire of "" posts displayMessage.placeholder, while any non-empty
            // text, even spaces only, is posted as it is.
            pointExpire.postValue(displayMessage.placeholder)
        } else {
            pointExpire.postValue(data.expire)
        }
    }

    private fun onErrorMessageChanged(data: ErrorData) {
        // Customer errors are shown whatever their method.
        errorMessage.postValue(data.message)
    }

    private fun onCouponListChanged(list: List<CouponData>?) {
        // Every coupon list emission, including an empty or null one, triggers a banner fetch.
        requestCustomerRefresh()
        // Observers receive null when the list is null.
        couponList.postValue(list)
    }

    private fun onCouponDetailChanged(data: CouponDetailData?) {
        couponDetail.postValue(data)
    }

    private fun onCouponErrorChanged(data: ErrorData) {
        // Coupon errors are not filtered by method either.
        errorMessage.postValue(data.message)
    }

    /**
     * Only the coupon list is loaded here, and only when WebUtils.isEnabled(). The banner refresh
     * follows in onCouponListChanged.
     */
    private fun updateMemberBanner() {
        if (WebUtils.isEnabled()) {
            couponModel.loadCouponList(true)
        }
    }

    /**
     * Public, so the screen can also fetch the banner directly; the result arrives through
     * getMemberBanner.
     */
    fun requestCustomerRefresh() {
        customerModel.fetchMemberBanner()
    }

    /**
     * The getters hand out the mutable LiveData itself, so callers could post into them too.
     */
    fun getErrorMessage(): MutableLiveData<String> {
        return errorMessage
    }

    fun getPoint(): MutableLiveData<String> {
        return point
    }

    fun getPointExpire(): MutableLiveData<String> {
        return pointExpire
    }

    fun getMemberBanner(): MutableLiveData<BannerData> {
        return memberBanner
    }

    fun logout() {
        // Only asks the model to check the login status; any change comes back through getIsLogin
        // into isLoggedInState.
        customerModel.checkLoginStatus()
    }

    fun startLogin() {
        // Members get a login session and every other status gets a guest session.
        if (memberStatusUsecase.getMemberStatus() == MemberStatus.MEMBER)
            {
            customerModel.createLoginSession()
        } else {
            customerModel.createGuestSession()
        }
    }

    /**
     * Reflects only emissions after subscribeToModels, unlike getLoginState.
     */
    fun isLoggedInState(): MutableLiveData<Boolean> {
        return isLoggedIn
    }

    fun getLoginState(): LiveData<Boolean> {
        return loginState
    }

    fun isWebLoggedInState(): MutableLiveData<Boolean> { return isWebLoggedIn }

    /**
     * Navigation goes through NavMenuModel, which is given the activity to open the page from.
     */
    fun openCouponUse(activity: Activity) {
        menuModel.navigate(activity, NavMenuModel.Page.COUPON_USE)
    }

    fun openLoginWebview(activity: Activity){
        menuModel.navigate(activity, NavMenuModel.Page.LOGIN_WEBVIEW)
    }

    fun openSignUpWebview(activity: Activity){
        menuModel.navigate(activity, NavMenuModel.Page.SIGN_UP_WEBVIEW)
    }

    fun showTitle(title: String) {
        menuModel.setTitle(title)
    }

    fun subscribeToModels() {
        // A fresh container is created on each call, so subscribing again after
        // disposeSubscriptions works.
        compositeDisposable = CompositeDisposable()
        // Each handler posts to its own LiveData, except the two error streams, which share
        // errorMessage.
        this.customerModel.getIsLogin().subscribe {
            onLoginStatusChanged(it)
        }.addTo(compositeDisposable)
        this.customerModel.getIsWebLogin().subscribe {
            onWebLoginStatusChanged(it)
        }.addTo(compositeDisposable)
        this.customerModel.getMemberBanner().subscribe {
            onBannerChanged(it)
        }.addTo(compositeDisposable)
        this.customerModel.getUserPoint().subscribe {
            onUserPointChanged(it)
        }.addTo(compositeDisposable)
        this.customerModel.getOnError().subscribe {
            onErrorMessageChanged(it)
        }.addTo(compositeDisposable)
        // Emissions here include those caused by updateMemberBanner, so each point update ends in
        // a banner fetch.
        this.couponModel.observeCouponList().subscribe {
            onCouponListChanged(it)
        }.addTo(compositeDisposable)
        this.couponModel.observeCouponDetail().subscribe {
            onCouponDetailChanged(it)
        }.addTo(compositeDisposable)
        this.couponModel.observeOnError().subscribe {
            onCouponErrorChanged(it)
        }.addTo(compositeDisposable)
    }

    fun disposeSubscriptions() {
        // A disposed container drops anything added to it later. Resubscribing needs
        // subscribeToModels.
        compositeDisposable.dispose()
    }

    fun requestCouponDetail(couponId: String) {
        // The detail arrives later through getCouponDetail, and failures through getErrorMessage.
        couponModel.loadCouponDetail(couponId)
    }

    fun requestUserPoint() {
        // The answer reaches onUserPointChanged, which updates point and pointExpire and, through
        // the coupons, the banner.
        customerModel.fetchUserPoint()
    }

    fun getCouponDetail(): MutableLiveData<CouponDetailData> {
        return couponDetail
    }

    fun getCouponList(): MutableLiveData<List<CouponData>> {
        return couponList
    }

}
