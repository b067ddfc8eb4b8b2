/*
 * Exposes the store model's all-store list, nearby list and errors to the UI as LiveData, plus a
 * refresh flag. Results arrive only through the subscriptions set up in initialize(), so it must
 * run before fetchStores or filter can show anything. release() drops those subscriptions. Filter
 * text is applied to the full list and the nearby list alike.
 */
package app.store

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.catalog.NavMenuModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.data.StoreData
import jp.co.talterix.catalog.model.data.StoreWithDistance
import org.kodein.di.generic.instance
import app.catalog.StoreModel

/**
 * The store list page over the store model: all stores (grouped by area in the list, markers on
 * the map), the stores near the given place, search, and pull to refresh.
 */
class StoreListViewModel(application: Application) : AndroidViewModel(application) {

    private val storeModel: StoreModel by MyApplication.kodein.instance()
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()
    private var disposables = CompositeDisposable()

    val stores = MutableLiveData<List<StoreData>?>()
    val errorMessage = MutableLiveData<String?>()
    val isRefreshing = MutableLiveData<Boolean?>()
    private val storesWithDistance = MutableLiveData<List<StoreWithDistance>>()

    fun getStoreData(): LiveData<List<StoreData>?> = stores
    fun getStoresWithDistance(): LiveData<List<StoreWithDistance>> = storesWithDistance

    fun initialize() {
        // Clearing first keeps a repeated initialize() from stacking duplicate subscriptions.
        disposables.clear()
        storeModel.getStoreListObservable().subscribe {
            // Both a list result and an error set this to false, so a started refresh always ends
            // its spinner.
            isRefreshing.postValue(false)
            stores.postValue(it)
        }.addTo(disposables)
        storeModel.getNearStoreListObservable().subscribe { storesWithDistance.postValue(it) }.addTo(disposables)
        storeModel.getOnErrorObservable().subscribe {
            isRefreshing.postValue(false)
            errorMessage.postValue(it.message)
        }.addTo(disposables)
    }

    fun fetchStores(lat: Double? = null, lng: Double? = null, isRefresh: Boolean = false) {
        // Setting value directly, unlike postValue, needs the main thread; only refreshes turn the
        // spinner on.
        if (isRefresh) isRefreshing.value = true
        storeModel.fetchStoresNear(lat, lng)
    }

    fun filter(text: String) {
        storeModel.filterStoreList(text)
        storeModel.filterNearStores(text)
    }

    fun updateTitle(title: String) = menuModel.setTitle(title)

    fun pause() {
        isRefreshing.value = false
    }

    fun release() {
        // clear() rather than dispose() leaves the container usable, so initialize() can subscribe
        // again.
        disposables.clear()
    }
}
