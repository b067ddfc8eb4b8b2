/*
 * Turns CustomerModel's Rx streams into LiveData for a screen. The init block subscribes to the
 * bookmark-error, backorder, limited-stock, price-cut and error streams and posts each value into
 * its own LiveData. All subscriptions share one CompositeDisposable, which onCleared clears.
 * isAvailable reads the key stored by setSelectedKey, so callers set the key first. A failed check
 * is pushed through a PublishSubject into externalCallback. Page navigation is delegated to
 * NavMenuModel.
 */
package app.catalog.ui

import android.app.Activity
import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.data.BookmarkErrorData

import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import io.reactivex.rxkotlin.addTo

import org.kodein.di.generic.instance

class StockAlertViewModel(application: Application) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()
    /**
     * Both models come from the application-wide Kodein container, not from the closest one the
     * way the fragments get theirs.
     */
    private val menuModel by MyApplication.kodein.instance<NavMenuModel>()
    private val customerModel by MyApplication.kodein.instance<CustomerModel>()

    private val mutableBookmarkError = MutableLiveData<BookmarkErrorData>()
    val bookmarkError: LiveData<BookmarkErrorData> get() = mutableBookmarkError

    private val mutableBackorder = MutableLiveData<String>()
    val backorderMessage: LiveData<String> get() = mutableBackorder

    private val mutableLimitedStock = MutableLiveData<String>()
    val limitedStockMessage : LiveData<String> get() = mutableLimitedStock

    private val mutablePriceCut = MutableLiveData<String>()
    val priceCutMessage : LiveData<String> get() = mutablePriceCut

    private val mutableError = MutableLiveData<String>()
    val errorMessage: MutableLiveData<String> get() = mutableError

    private val externalCallbackErrorSubject: PublishSubject<Unit> = PublishSubject.create()
    private val mutableExternalCallback = MutableLiveData<Unit>()
    val externalCallback: LiveData<Unit> get() = mutableExternalCallback

    init {
        // Only errors whose method is "addBookmark" are forwarded; errors for any other method on
        // this stream are dropped.
        customerModel.getAddBookmarkError().subscribe { data ->
            if (data.error.method == "addBookmark") {
                // postValue delivers on the main thread from any emitting thread; if several
                // values arrive before it runs, observers see only the last one.
                mutableBookmarkError.postValue(data)
            }
        }.addTo(disposables)

        customerModel.getBackorder().subscribe { message ->
            mutableBackorder.postValue(message)
        }.addTo(disposables)

        customerModel.getLimitedStock().subscribe { message ->
            mutableLimitedStock.postValue(message)
        }.addTo(disposables)

        customerModel.getPriceCut().subscribe { message ->
            mutablePriceCut.postValue(message)
        }.addTo(disposables)

        // Each Unit that a failed isAvailable check pushes here becomes one externalCallback post.
        externalCallbackErrorSubject.subscribe {
            mutableExternalCallback.postValue(it)
        }.addTo(disposables)

        customerModel.getOnError().subscribe { data ->
            mutableError.postValue(data.message)
        }.addTo(disposables)
    }

    override fun onCleared() {
        // Disposes every subscription made in init, so the streams stop posting into this
        // ViewModel once it is cleared.
        disposables.clear()
    }

    fun openBookmarkList(activity: Activity) {
        menuModel.navigate(activity, NavMenuModel.Page.BOOKMARK_LIST)
    }

    fun openMemberPage(activity: Activity) {
        menuModel.navigate(activity, NavMenuModel.Page.MEMBER)
    }

    /**
     * The key handed to isAllowedTypeForDomain; isAvailable reads it as it stands, so set it
     * before checking.
     */
    private var selectedKey: String = ""

    fun setSelectedKey(key: String){
        selectedKey = key
    }

    /**
     * A type not allowed for selectedKey returns false and also fires externalCallback once; an
     * allowed type just returns true.
     */
    fun isAvailable(type: String): Boolean {
        if (!customerModel.isAllowedTypeForDomain(type, selectedKey)){
            externalCallbackErrorSubject.onNext(Unit)
            return false
        }
        return true
    }

    fun addGoods(goods: String) {
        customerModel.addBookmark(goods)
    }

    /**
     * Only the three listed types start a fetch, each passing the type itself and params[1]; any
     * other type does nothing. params needs at least two elements, or params[1] throws
     * ArrayIndexOutOfBoundsException.
     */
    fun handleStockAlert(type: String, params: Array<String>){
        when(type) {
            "backorder" -> {
                customerModel.fetchBackorder(type, params[1])
            }
            "limited_stock" -> {
                customerModel.fetchLimitedStock(type, params[1])
            }
            "price_cut" -> {
                customerModel.fetchPriceCut(type, params[1])
            }
        }
    }



}
