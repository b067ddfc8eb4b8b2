/*
 * Backs the coupon detail screen with values read live from CouponModel and store results from
 * StoreModel. The button label, use-date text and usability are recomputed from the current detail
 * on each access, so they follow any change in the model. observeStoreModel must run before
 * useCoupon, because it creates the composite and subscribes to the store list and error streams
 * that carry that request's answer. disposeAll ends those subscriptions and clears the detail.
 */
package app.coupon

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.catalog.CouponModel
import app.catalog.NavMenuModel
import app.catalog.StoreModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.model.api.CouponValidityPeriod
import jp.co.talterix.catalog.model.api.isUsable
import jp.co.talterix.catalog.model.api.validityPeriod
import jp.co.talterix.catalog.model.data.ErrorData
import org.kodein.di.generic.instance

/**
 * クーポン詳細画面のビューモデル
 */
class CouponUseViewModel(application: Application) : AndroidViewModel(application) {

    private val navigator: NavMenuModel by MyApplication.kodein.instance()
    private val couponModel: CouponModel by MyApplication.kodein.instance()
    private val storeModel: StoreModel by MyApplication.kodein.instance()

    /**
     * Set only by observeStoreModel; calling disposeAll before then throws.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    // エラーメッセージ
    val errorMessage = MutableLiveData<String>()

    // 一覧表示イベント
    val storeListLoaded = MutableLiveData<Boolean>()

    /**
     * クーポン詳細を取得（ビューのデータバインディング用）
     */
    val coupon get() = couponModel.getCouponDetailData()

    /**
     * 使用日時テキスト取得（ビューのデータバインディング用）
     */
    val formattedUseDate: String? get() {
        val useDate = coupon?.format_use_dt
        // A null or empty use date yields null rather than a label with no date.
        if (useDate.isNullOrEmpty()) {
            return null
        }

        return "ご利用日時：$useDate"
    }

    /**
     * ボタンラベル
     */
    fun getButtonLabel(context: Context): String {
        // Without a detail, the label is empty.
        val coupon = this.coupon ?: return ""

        // 無効クーポン
        if (!coupon.isAvailable) {
            return context.getString(R.string.coupon_btn_label_not_available)
        }

        // 期間判定
        val period = coupon.validityPeriod()
        // Availability is checked first, so an unavailable coupon never gets a period label; any
        // period other than before or after gets the use label.
        return when (period) {
            CouponValidityPeriod.BEFORE_PERIOD -> context.getString(R.string.coupon_btn_label_before_period)
            CouponValidityPeriod.AFTER_PERIOD -> context.getString(R.string.coupon_btn_label_after_period)
            else -> context.getString(R.string.coupon_btn_label_use)
        }
    }

    /**
     * 使用可能クーポンかどうか
     */
    val isUsable: Boolean?
        get() {
            // Null means no detail is loaded, which is distinct from false for an unusable coupon.
            coupon?.let {
                return it.isUsable()
            }
            return null
        }

    fun reloadCoupons() {
        couponModel.clearCouponDetail()
    }

    fun getCouponDetail() = couponModel.getCouponDetailData()

    /** The notice shown in place of the button's action when the coupon cannot be used. */
    fun getUnavailableText(): String = getApplication<Application>().getString(R.string.coupon_btn_label_not_available)

    /**
     * 後処理
     */
    fun disposeAll() {
        couponModel.clearCouponDetail()
        // This disposes rather than clears, so the composite takes no new subscriptions and
        // observeStoreModel must run again to make a fresh one.
        compositeDisposable.dispose()
    }

    /**
     * クーポン取得ボタンタップ
     */
    fun useCoupon(couponId: String) {
        // The stores come back through StoreModel's observables, not from this call.
        storeModel.fetchCouponStores(couponId)
    }

    /**
     * 店舗一覧画面を開く
     */
    fun openStoreList(activity: Activity) {
        navigator.navigate(activity, NavMenuModel.Page.COUPON_STORE_LIST)
    }

    /**
     * アクティビティタイトルをセット
     */
    fun setActivityTitle(title: String) {
        navigator.setTitle(title)
    }

    /**
     * StoreModel のリスナーを登録
     */
    fun observeStoreModel() {
        compositeDisposable = CompositeDisposable()

        // クーポン使用一覧の結果を受信
        storeModel.getStoreListObservable()
            .subscribe { onStoreListLoaded(it) }
            .addTo(compositeDisposable)

        // エラーを受信
        storeModel.getOnErrorObservable()
            .subscribe { onStoreError(it) }
            .addTo(compositeDisposable)

        // イベントリセット
        storeListLoaded.postValue(false)
    }

    /**
     * 店舗一覧検索のエラーを受信した
     */
    private fun onStoreError(error: ErrorData) {
        errorMessage.postValue(error.message)
    }

    /**
     * 店舗一覧を受信した
     */
    private fun onStoreListLoaded(couponLists: List<*>) {
        // The list's contents are ignored; only its arrival is signalled.
        storeListLoaded.postValue(true)
    }
}
