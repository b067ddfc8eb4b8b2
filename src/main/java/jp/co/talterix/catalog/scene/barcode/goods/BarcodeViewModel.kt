/*
 * Drives the goods barcode screen. onBarcodeScanned starts a lookup in CustomerModel. Its result
 * and error streams, subscribed once in init, clear the loading flag and publish either the goods
 * or the error text. Flash availability and torch state are plain LiveData that the view toggles.
 */
package jp.co.talterix.catalog.scene.barcode.goods

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.catalog.CustomerModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.api.GoodsDetail
import org.kodein.di.generic.instance

/**
 * The goods barcode scanner: a scanned code is looked up as goods (CustomerModel); the flash
 * button (FlashScannerBinding) shows and toggles the torch when the device has one.
 */
class BarcodeViewModel(application: Application) : AndroidViewModel(application) {

    private val customerModel: CustomerModel by MyApplication.kodein.instance()
    private val disposables = CompositeDisposable()

    private val torch = MutableLiveData(false)
    private val visibility = MutableLiveData(View.GONE)
    private val loading = MutableLiveData(false)
    private val goodsDetail = MutableLiveData<GoodsDetail>()
    private val errorMessage = MutableLiveData<String>()

    init {
        // Results may arrive off the main thread, so postValue is used. Loading is cleared on both
        // the result path and the error path.
        customerModel.getFetchGoodsDetailByOtherCode().subscribe {
            loading.postValue(false)
            goodsDetail.postValue(it)
        }.addTo(disposables)
        customerModel.getFetchGoodsDetailByOtherCodeError().subscribe {
            loading.postValue(false)
            errorMessage.postValue(it.error.message)
        }.addTo(disposables)
    }

    fun setFlashAvailable(available: Boolean) {
        visibility.value = if (available) View.VISIBLE else View.GONE
    }

    fun onBarcodeScanned(code: String) {
        // While a lookup is in flight, further scans are dropped until a result or an error clears
        // loading.
        if (loading.value == true) return
        loading.value = true
        customerModel.fetchGoodsDetailByOtherCode(code)
    }

    fun toggleTorch() {
        // A null or false value turns the torch on, and true turns it off.
        torch.value = torch.value != true
    }

    fun getTorch(): LiveData<Boolean> = torch
    fun getVisibility(): LiveData<Int> = visibility
    fun torchState(): LiveData<Boolean> = torch
    fun loading(): LiveData<Boolean> = loading
    fun goodsDetail(): LiveData<GoodsDetail> = goodsDetail
    fun errorMessage(): LiveData<String> = errorMessage

    fun dispose() {
        // Results stop reaching this view model after this, because init does not subscribe again.
        disposables.clear()
    }
}
