/*
 * Holds the bookmark screen's state as LiveData and passes add-bookmark requests to a
 * CustomerModel obtained from MyApplication.kodein. The constructor subscribes to the model's
 * add-bookmark success and error streams, so results come back through those subscriptions rather
 * than from addBookmark itself. addBookmark sets loading to true, and each result sets it back to
 * false, then posts either the event or the error message. clearDisposables ends both
 * subscriptions.
 */
package bookmark.ui

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import jp.co.talterix.catalog.MyApplication
import app.catalog.CustomerModel
import jp.co.talterix.catalog.model.data.BookmarkErrorData
import org.kodein.di.TT
import org.kodein.di.Instance
import io.reactivex.rxkotlin.addTo

class BookmarkViewModel(application: Application) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()
    private val customerModel by MyApplication.kodein.Instance<CustomerModel>(TT(CustomerModelTypeToken()), null)

    val bookmarked = MutableLiveData<Boolean>()
    val visibility = MutableLiveData<Int>()
    val loading = MutableLiveData<Boolean>()
    val bookmarkAdded = MutableLiveData<Unit>()
    val errorMessage = MutableLiveData<String>()

    init {

        // Initial values give observers a state before any call: hidden and not bookmarked.
        visibility.value = View.GONE
        bookmarked.value = false

        customerModel.getAddBookmarkByOtherCode()
                .subscribe { onBookmarkAdded(it) }
                .addTo(disposables)

        customerModel.getAddBookmarkByOtherCodeError()
                .subscribe { onBookmarkError(it) }
                .addTo(disposables)

    }

    private fun onBookmarkAdded(event: Unit) {
        loading.postValue(false)
        bookmarkAdded.postValue(event)
    }

    private fun onBookmarkError(data: BookmarkErrorData) {
        loading.postValue(false)
        errorMessage.postValue(data.error.message)
    }

    fun addBookmark(goodBarcode: String) {
        loading.postValue(true)
        customerModel.addBookmarkByOtherCode(goodBarcode)
    }

    fun clearDisposables() = disposables.clear()

    fun setVisibility(visible: Boolean) {
        visibility.value = if (visible) View.VISIBLE else View.GONE
    }

    @Suppress("NAME_SHADOWING")
    fun toggleBookmarked() {
        // A missing value counts as false, so the first toggle posts true.
        val bookmarked = bookmarked.value ?: false
        this.bookmarked.postValue(!bookmarked)
    }
}
