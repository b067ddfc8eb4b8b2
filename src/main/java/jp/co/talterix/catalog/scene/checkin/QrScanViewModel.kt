/*
 * Runs the check-in QR scan. checkin pauses scanning and asks CustomerModel to check in. The
 * result, or any error on CustomerModel's error stream, resumes scanning and publishes the
 * check-in data or the message. Flash availability is exposed both as a Boolean and as a View
 * visibility.
 */
package jp.co.talterix.catalog.scene.checkin

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.catalog.CustomerModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.api.CheckinData
import org.kodein.di.generic.instance

/**
 * The check-in QR scanner: a scanned check-in code is sent (CustomerModel.checkIn); the flash
 * button (QrScanBinding) shows and toggles the torch when the device has one.
 */
class QrScanViewModel(application: Application) : AndroidViewModel(application) {

    private val customerModel: CustomerModel by MyApplication.kodein.instance()
    private val disposables = CompositeDisposable()

    /**
     * True while the scanner should accept codes. It is false only between checkin and its result
     * or error.
     */
    val isScanning = MutableLiveData(true)
    val isFlashVisible = MutableLiveData(false)
    val checkinData = MutableLiveData<CheckinData>()
    val errorMessage = MutableLiveData<String>()
    private val flashOn = MutableLiveData(false)
    private val visibility = MutableLiveData(View.GONE)

    init {
        customerModel.getCheckIn().subscribe {
            isScanning.postValue(true)
            checkinData.postValue(it)
        }.addTo(disposables)
        customerModel.getOnError().subscribe {
            isScanning.postValue(true)
            errorMessage.postValue(it.message)
        }.addTo(disposables)
    }

    fun checkin(checkinId: String) {
        isScanning.value = false
        customerModel.checkIn(checkinId)
    }

    fun setFlashAvailable(available: Boolean) {
        isFlashVisible.value = available
        // Both flash fields change together, one for bindings that want a Boolean and one for
        // bindings that want a visibility constant.
        visibility.value = if (available) View.VISIBLE else View.GONE
    }

    fun toggleFlash() {
        // A null or false value turns the flash on.
        flashOn.value = flashOn.value != true
    }

    fun getFlashOn(): LiveData<Boolean> = flashOn
    fun getVisibility(): LiveData<Int> = visibility

    fun release() {
        disposables.clear()
    }
}
