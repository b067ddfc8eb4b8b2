/*
 * Shows the outcome of a check-in. setSuccess picks the title and message and, only on success,
 * asks CustomerModel for the points awarded. That answer fills pointText and reveals the points
 * block. Errors from CustomerModel end loading and appear as errorMessage.
 */
package jp.co.talterix.catalog.scene.checkin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.catalog.CustomerModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import org.kodein.di.generic.instance

/**
 * The check-in result: the store checked in at and, after a successful check-in, the member's
 * points (CustomerModel.addCheckInPoint).
 */
class CheckinResultViewModel(application: Application) : AndroidViewModel(application) {

    private val customerModel: CustomerModel by MyApplication.kodein.instance()
    private val disposables = CompositeDisposable()

    val errorMessage = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()
    private val headerText = MutableLiveData<String>()
    private val titleText = MutableLiveData<String>()
    private val messageText = MutableLiveData<String>()
    private val pointText = MutableLiveData<String>()
    /** Whether the member's points are known: the binding shows the points block, or else the line without points. */
    private val visibility = MutableLiveData(false)

    init {
        // it.point is formatted into R.string.checkin_points, and visibility becomes true only
        // here.
        customerModel.getCheckInPoint().subscribe {
            isLoading.postValue(false)
            pointText.postValue(getApplication<Application>().getString(R.string.checkin_points, it.point))
            visibility.postValue(true)
        }.addTo(disposables)
        // Every error emitted on getOnError ends loading and sets errorMessage, whatever request
        // caused it.
        customerModel.getOnError().subscribe {
            isLoading.postValue(false)
            errorMessage.postValue(it.message)
        }.addTo(disposables)
    }

    fun getHeaderText(): LiveData<String> = headerText
    fun getTitleText(): LiveData<String> = titleText
    fun getMessageText(): LiveData<String> = messageText
    fun getPointText(): LiveData<String> = pointText
    fun getVisibility(): LiveData<Boolean> = visibility

    /**
     * Example: setSuccess(false) shows the done texts, sends no points request and leaves
     * visibility false, so the line without points is shown.
     */
    fun setSuccess(success: Boolean) {
        val context = getApplication<Application>()
        titleText.value = context.getString(if (success) R.string.checkin_success_title else R.string.checkin_done_title)
        messageText.value = context.getString(if (success) R.string.checkin_success_message else R.string.checkin_done_message)
        if (success) {
            // Loading is set before the request so that the points result or an error can clear
            // it.
            isLoading.value = true
            customerModel.addCheckInPoint()
        }
    }

    fun setCheckinStore(store: String) {
        headerText.value = store
    }

    fun showLoading() = Unit

    fun hideLoading() = Unit

    /**
     * The subscriptions from init end here, and nothing subscribes again.
     */
    fun release() {
        disposables.clear()
    }
}
