/*
 * Fetches store lists from ApiClient and keeps them in BehaviorSubjects for the store screens:
 * storeListSubject for the general list, nearStoreSubject for stores within 30 km of a given
 * position, and couponStoreSubject for the stores of one coupon. The last fetched list and the
 * full near list are cached in fields, so the filter methods search in memory without a request.
 * Both fetches write the same stores field, so a coupon fetch replaces the list that
 * filterStoreList searches. A search matches a substring of the name, zip, address or kana fields,
 * and hiragana input is also tried against storeKana.
 */
package app.catalog

import android.location.Location
import app.core.util.WebUtils
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.api.ApiClient
import jp.co.talterix.catalog.model.api.StoreListData
import jp.co.talterix.catalog.model.data.ErrorData
import jp.co.talterix.catalog.model.data.StoreData
import jp.co.talterix.catalog.model.data.StoreWithDistance
import app.userdata.UserDataSource
import org.kodein.di.generic.instance

class StoreModel {
    private val userDataService: UserDataSource by MyApplication.kodein.instance()
    private val apiClient: ApiClient by MyApplication.kodein.instance()

    private val storeListSubject = BehaviorSubject.create<List<StoreData>>()
    /**
     * Holds whichever list was fetched last, either all stores or coupon stores. Every filter
     * except the near-store filter searches this list.
     */
    private var stores: List<StoreData> = listOf()

    private val nearStoreSubject = BehaviorSubject.create<List<StoreWithDistance>>()
    /**
     * Kept unfiltered so repeated filterNearStores calls always start from the full near list and
     * never narrow earlier results.
     */
    private var nearStores: List<StoreWithDistance> = listOf()

    private val couponStoreSubject = BehaviorSubject.create<List<StoreData>>()

    /**
     * A BehaviorSubject, so a screen that subscribes after a failure still receives the last
     * error.
     */
    private val onError = BehaviorSubject.create<ErrorData>()

    fun getStoreListObservable(): Observable<List<StoreData>> { return storeListSubject }
    fun getStores(): List<StoreData> { return stores }
    fun getNearStoreListObservable(): Observable<List<StoreWithDistance>> { return nearStoreSubject }
    fun getCouponStoreListObservable(): Observable<List<StoreData>> { return couponStoreSubject }
    fun getOnErrorObservable(): Observable<ErrorData> { return onError }

    /** 店舗一覧の取得（位置情報があれば近い店舗も計算） */
    fun fetchStoresNear(lat: Double?, long: Double?) {
        val token = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        // null in place of a coupon id asks for the stores without a coupon filter;
        // fetchCouponStores passes a coupon id to the same call.
        apiClient.getStoreList(token, null,
            onBegin = { compositeDisposable.dispose() },
            onSucceed = { result ->
                if (lat != null && long != null && result.data.isNotEmpty()) {
                    // Runs only when both coordinates are given and the list is non-empty.
                    // Otherwise nearStoreSubject does not emit and keeps its previous value.
                    computeNearStores(lat, long, result.data)
                }
                stores = result.data.map { StoreData(it) }
                storeListSubject.onNext(stores)
            },
            onError = { error ->
                onError.onNext(ErrorData.error("getStoreDataList", error))
            })
            .addTo(compositeDisposable)
    }

    /** 近い店舗の計算（30km圏内、距離順） */
    private fun computeNearStores(lat: Double, long: Double, list: List<StoreListData>) {
        val nearList = mutableListOf<StoreWithDistance>()
        for (store in list) {
            val results = FloatArray(3) { 0f }
            // A coordinate of exactly 0.0 in either field is treated as unknown, so such a store
            // never appears in the near list.
            if (store.storeLatitude != 0.0 && store.storeLongitude != 0.0) {
                // Writes the distance in metres to results[0]. The remaining slots take bearings.
                Location.distanceBetween(lat, long,
                    store.storeLatitude, store.storeLongitude,
                    results)
                // Converts metres to kilometres, e.g. 12345 m gives 12.345 km, which is rounded to
                // 12.3. Locale.US keeps the decimal point a dot, so toFloat can parse the
                // formatted text.
                val dist = results[0] / 1000
                // The 30 km limit is inclusive.
                if (dist <= 30.0f && results[0] >= 0.0) {
                    // 小数点以下1桁に丸める
                    val rounded = String.format(Locale.US, "%.1f", dist).toFloat()
                    // For example, a store 30.04 km away passes the inclusive limit and is rounded
                    // to 30.0, while one 30.06 km away fails the limit before any rounding.
                    nearList.add(StoreWithDistance(store, distance = rounded))
                }
            }
        }
        // A list with zero or one entries is already in order, so the sort is skipped.
        if (nearList.size > 1) {
            // Sorts by the rounded distance. The sort is stable, so stores that round to the same
            // 0.1 km keep their API order.
            nearList.sortWith(compareBy { it.distance })
        }
        // An empty nearList still replaces the earlier near stores and is emitted, for example
        // when every store is more than 30 km away.
        nearStores = nearList
        nearStoreSubject.onNext(nearList)
    }

    /** クーポン利用可能店舗の取得 */
    fun fetchCouponStores(couponId: String) {
        val token = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        // After success, stores holds this coupon's stores, so filterStoreList and
        // filterCouponStores search them until fetchStoresNear runs again.
        apiClient.getStoreList(token, couponId,
            onBegin = { compositeDisposable.dispose() },
            onSucceed = { result ->
                stores = result.data.map { StoreData(it) }
                // The list page shows the coupon stores stream (this coupon's stores, not an
                // earlier search); the coupon page opens that page when storeListSubject emits.
                couponStoreSubject.onNext(stores)
                storeListSubject.onNext(stores)
            },
            onError = { error ->
                onError.onNext(ErrorData.error("getCouponStoreList", error))
            })
            .addTo(compositeDisposable)
    }

    /** 全店舗リストのフィルタ */
    fun filterStoreList(searchText: String) {
        // Filters the cached list, not the list last emitted, so each call starts from everything
        // fetched; empty search text re-emits the whole list.
        storeListSubject.onNext(stores.filter { matchesStoreData(searchText, it) })
    }

    /** クーポン店舗リストのフィルタ */
    fun filterCouponStores(searchText: String) {
        // Filters the last fetched list into couponStoreSubject, leaving storeListSubject
        // unchanged.
        couponStoreSubject.onNext(stores.filter { matchesStoreData(searchText, it) })
    }

    /** 近い店舗リストのフィルタ */
    fun filterNearStores(searchText: String) {
        nearStoreSubject.onNext(nearStores.filter { matchesStoreWithDistance(searchText, it) })
    }

    /** 店舗検索マッチング（StoreData用） */
    private fun matchesStoreData(searchText: String, store: StoreData): Boolean {
        // Matching is an exact, case-sensitive substring test. An empty search text matches every
        // store.
        if (store.storeName.contains(searchText) ||
            store.zip.contains(searchText) ||
            store.prefecture.contains(searchText) ||
            store.address1.contains(searchText) ||
            store.address2.contains(searchText) ||
            store.address3.contains(searchText) ||
            store.storeKana.contains(searchText)
        ) {
            return true
        }
        // Text made only of hiragana (U+3040 to U+309F) is converted to katakana and matched
        // against storeKana, so hiragana input finds katakana readings.
        if ("^[\\u3040-\\u309F]+$".toRegex().containsMatchIn(searchText)) {
            // Input that mixes hiragana with other characters, such as "とうA", fails this
            // whole-string test and is matched only by the plain substring checks above.
            val kanaText = WebUtils.hiraganaToKatakana(searchText)
            return store.storeKana.contains(kanaText)
        }
        return false
    }

    /** 店舗検索マッチング（StoreWithDistance用） */
    private fun matchesStoreWithDistance(searchText: String, store: StoreWithDistance): Boolean {
        if (store.storeName.contains(searchText) ||
            store.zip.contains(searchText) ||
            store.prefecture.contains(searchText) ||
            store.address1.contains(searchText) ||
            store.address2.contains(searchText) ||
            store.address3.contains(searchText) ||
            store.storeKana.contains(searchText)
        ) {
            return true
        }
        // Uses the same rules as matchesStoreData, applied to the near-store entries.
        if ("^[\\u3040-\\u309F]+$".toRegex().containsMatchIn(searchText)) {
            val kanaText = WebUtils.hiraganaToKatakana(searchText)
            return store.storeKana.contains(kanaText)
        }
        return false
    }

    companion object
}
