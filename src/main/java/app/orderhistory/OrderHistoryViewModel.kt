/*
 * Bridges CustomerModel's order-history and error streams into LiveData for the order history
 * screen. subscribeToEvents must run before clearSubscriptions, which disposes what it collected.
 * Results requested by fetchOrderHistory arrive through those subscriptions. A fetch sets loading,
 * and either stream clears it.
 */
package app.orderhistory

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.api.OrderHistoryData
import app.catalog.CustomerModel
import app.catalog.NavMenuModel

import io.reactivex.disposables.CompositeDisposable

import org.kodein.di.generic.instance

class OrderHistoryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Created fresh by each subscribeToEvents call; calling clearSubscriptions before the first
     * one throws, because the lateinit field is still unset.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    private val orderHistory = MutableLiveData<List<OrderHistoryData>>()
    private val errorMessage = MutableLiveData<String>()
    private val loading = MutableLiveData<Boolean>()


    fun clearSubscriptions() {
        compositeDisposable.dispose()
    }

    fun getOrderHistory(): MutableLiveData<List<OrderHistoryData>> {
        return orderHistory
    }

    fun fetchOrderHistory(refresh: Boolean) {
        loading.postValue(true)
        // Only starts the request; the list or the error comes back through the streams subscribed
        // in subscribeToEvents.
        customerModel.fetchOrderHistory(forceRefresh = refresh)
    }

    private val customerModel: CustomerModel by MyApplication.kodein.instance()
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()

    fun setActivityTitle(title: String) {
        menuModel.setTitle(title)
    }


    fun subscribeToEvents() {
        compositeDisposable = CompositeDisposable()
        customerModel.getOrderHistory()
            .subscribe {
                loading.postValue(false)
                orderHistory.postValue(it)
            }.also { compositeDisposable.add(it) }
        customerModel.getOnError()
            .subscribe {
                loading.postValue(false)
                // Reassigning the current list, or an empty one if there is none yet, makes
                // observers run again even on failure.
                orderHistory.value = orderHistory.value ?: listOf()
                errorMessage.postValue(it.message)
            }.also { compositeDisposable.add(it) }
    }

}
