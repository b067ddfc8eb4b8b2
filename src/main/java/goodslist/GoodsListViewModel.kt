/*
 * Connects CustomerModel and NavMenuModel to GoodsListFragment. Bookmark commands pass straight
 * through to CustomerModel, and CustomerModel's Rx streams are relayed into LiveData via
 * postValue, so emissions from any thread reach observers on the main thread. observeCustomerModel
 * must run before clearDisposables, because the container is lateinit. titles is a plain
 * MutableLiveData that keeps its last value, which the fragment reads after each page load.
 */
package goodslist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import app.livedata.SingleLiveEvent
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.data.BookmarkErrorData
import jp.co.talterix.catalog.model.data.ErrorData
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo

class GoodsListViewModel(application: Application) : AndroidViewModel(application) {

    /***********************
     * Value
     ***********************/
    private lateinit var compositeDisposable: CompositeDisposable

    private val menuModel: NavMenuModel by MyApplication.kodein.instance()
    private val customerModel: CustomerModel by MyApplication.kodein.instance()

    /***********************
     * Event
     ***********************/
    private val titleEvents = MutableLiveData<String>()
    /**
     * Carries CustomerModel's raw bookmark responses, not screen titles; setTitle below goes to
     * the menu model instead.
     */
    val titles: LiveData<String> = titleEvents

    private val errorEvents = SingleLiveEvent<ErrorData?>()
    val errors: LiveData<ErrorData?> = errorEvents

    private val addBookmarkEvents = SingleLiveEvent<BookmarkErrorData?>()
    val addBookmarkErrors: LiveData<BookmarkErrorData?> = addBookmarkEvents

    private val deleteBookmarkEvents = SingleLiveEvent<BookmarkErrorData?>()
    val deleteBookmarkErrors: LiveData<BookmarkErrorData?> = deleteBookmarkEvents

    /***********************
     * Methods
     ***********************/

    fun addBookmark(goodsCd: String){
        customerModel.addBookmark(goodsCd)
    }

    fun deleteBookmark(goodsCd: String){
        customerModel.deleteBookmark(goodsCd)
    }

    fun clearDisposables(){
        compositeDisposable.clear()
    }

    fun reloadBookmarks() {
        customerModel.fetchBookmark()
    }

    fun setTitle(title: String) {
        menuModel.setTitle(title)
    }

    fun observeCustomerModel() {
        // Each call starts a fresh container, so the pairing is one observeCustomerModel per
        // resume and one clearDisposables per pause.
        compositeDisposable = CompositeDisposable()

        customerModel.getBookmarksRawResponse()
            .subscribe { postTitle(it) }
            .addTo(compositeDisposable)
        customerModel.getOnError()
            .subscribe { postError(it) }
            .addTo(compositeDisposable)
        // Add and delete failures use separate streams, so the fragment can call the matching page
        // callback for each.
        customerModel.getAddBookmarkError().subscribe { data: BookmarkErrorData ->
            postAddBookmarkError(data) }.addTo(compositeDisposable)
        customerModel.getDeleteBookmarkError().subscribe { data: BookmarkErrorData ->
            postDeleteBookmarkError(data) }.addTo(compositeDisposable)
    }

    private fun postTitle(title: String) {
        titleEvents.postValue(title)
    }

    private fun postError(error: ErrorData?) {
        errorEvents.postValue(error)
    }
    private fun postAddBookmarkError(data: BookmarkErrorData?) {
        addBookmarkEvents.postValue(data)
    }
    private fun postDeleteBookmarkError(data: BookmarkErrorData?) {
        deleteBookmarkEvents.postValue(data)
    }
}
