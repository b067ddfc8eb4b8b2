/*
 * Connects the bookmark page to CustomerModel. reset() subscribes to the model's bookmark,
 * delete-error and error streams and forwards each into live data. load and refresh ask the model
 * to fetch again, and release() drops the subscriptions.
 */
package bookmark

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.data.BookmarkErrorData
import org.kodein.di.generic.instance

/**
 * The bookmark list page: the member's bookmarks (the server's JSON, handed to the page) are
 * fetched on load and on pull to refresh; errors of a delete reach the page too.
 */
class WebRefreshViewModel(application: Application) : AndroidViewModel(application) {

    private val customerModel: CustomerModel by MyApplication.kodein.instance()
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()
    /**
     * Holds the three subscriptions that reset() makes; clear() leaves the container usable for
     * the next reset.
     */
    private var disposables = CompositeDisposable()

    /** The bookmarks as the server gives them; the page renders them. */
    val reloadUrl = MutableLiveData<String?>()
    val refreshMessage = MutableLiveData<String?>()
    val errorEvent = MutableLiveData<BookmarkErrorData?>()

    fun reset() {
        // Clearing first keeps a second reset from stacking duplicate subscriptions.
        disposables.clear()
        refreshMessage.value = null
        errorEvent.value = null
        // postValue lets the model's streams emit from any thread.
        customerModel.getBookmarksRawResponse().subscribe { reloadUrl.postValue(it) }.addTo(disposables)
        customerModel.getDeleteBookmarkError().subscribe { errorEvent.postValue(it) }.addTo(disposables)
        customerModel.getOnError().subscribe { refreshMessage.postValue(it.message) }.addTo(disposables)
    }

    fun load() = customerModel.fetchBookmark()

    fun requestRefresh(refresh: Boolean) {
        // A false refresh does nothing, so no fetch starts.
        if (refresh) customerModel.fetchBookmark()
    }

    fun deleteBookmark(goods: String) = customerModel.deleteBookmark(goods)

    fun setPageTitle(title: String) = menuModel.setTitle(title)

    fun release() {
        disposables.clear()
    }
}
