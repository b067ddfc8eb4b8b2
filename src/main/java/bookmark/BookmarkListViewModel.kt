/*
 * Holds UI state for adding bookmarks and passes CustomerModel's add-bookmark results and errors
 * on as LiveData. The subscriptions made at construction last until disposeSubscriptions clears
 * them. addBookmark sets loading to true, and either stream sets it back to false.
 */
package bookmark

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.catalog.CustomerModel
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.CompositeDisposable
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.data.ErrorData
import org.kodein.di.generic.instance

class BookmarkListViewModel(
    application: Application,
) :
    AndroidViewModel(application) {
    private val disposables: CompositeDisposable =
        CompositeDisposable()
    private val customerModel: CustomerModel by MyApplication.kodein.instance()

    val toggleState: MutableLiveData<Boolean> = MutableLiveData()
    val visibility: MutableLiveData<Int> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val addBookmarkResult: MutableLiveData<Unit> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()

    /**
     * Starts hidden and untoggled, so observers see defined values before any user action.
     */
    init {
        visibility.value = View.GONE
        toggleState.value = false
        customerModel.getAddBookmark().subscribe {
            onAddBookmarkResult(it)
        }.addTo(disposables)
        customerModel.getOnError().subscribe {
            onErrorData(it)
        }.addTo(disposables)
    }

    private fun onAddBookmarkResult(result: Unit) {
        // The handlers use postValue, which can be called from any thread, so the thread the
        // streams deliver on does not matter.
        loading.postValue(false)
        addBookmarkResult.postValue(result)
    }

    private fun onErrorData(errorData: ErrorData) {
        loading.postValue(false)
        errorMessage.postValue(errorData.message)
    }

    fun addBookmark(goodCodes: String) {
        loading.postValue(true)
        customerModel.addMultiBookmark(goodCodes)
    }

    fun disposeSubscriptions() {
        // Disposes both construction-time subscriptions. Nothing here subscribes again, so later
        // results are not passed on.
        disposables.clear()
    }

    fun setVisible(isVisible: Boolean) {
        visibility.value = if (isVisible) View.VISIBLE else View.GONE
    }

    fun toggle() {
        // Reads the current value, treating null as false, and posts its inverse.
        toggleState.postValue(!(toggleState.value ?: false))
    }
}
