/*
 * Keeps the home screen's tab list, popup list and error message in LiveData and drives their
 * loading through ContentModel. Call subscribeToModels before disposeSubscriptions. It routes the
 * model's tab, popup and error streams to private handlers, which post the results and clear the
 * loading flags. loadTabContent and loadPopups each start a request only when no load of that kind
 * is flagged and shouldRefresh passes. Popup ids dismissed through dismissPopup are stored with
 * the model's tab keys, and getVisiblePopups filters those ids out.
 */
package jp.co.talterix.catalog.scene.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import jp.co.talterix.catalog.MyApplication
import app.catalog.ContentModel
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import jp.co.talterix.catalog.model.api.PopupData
import jp.co.talterix.catalog.model.api.TabData
import jp.co.talterix.catalog.model.data.ErrorData
import app.userdata.UserStatusDataSource
import java.util.Date
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo
import app.core.util.WebUtils

class HomeViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Kodein resolves these delegated instances on first access rather than when the object is
     * built.
     */
    private val contentModel: ContentModel by MyApplication.kodein.instance()
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()
    private val customerModel: CustomerModel by MyApplication.kodein.instance()
    private val userStatusDataSource: UserStatusDataSource by MyApplication.kodein.instance()

    private val tabLoading = MutableLiveData<Boolean>()
    private val popupLoading = MutableLiveData<Boolean>()
    private val popupList = MutableLiveData<List<PopupData>>()
    private val tabList = MutableLiveData<List<TabData>>()
    private val hasTabContent = MutableLiveData<Boolean>()
    private val errorMessage = MutableLiveData<String>()

    /**
     * Created only in subscribeToModels, so calling disposeSubscriptions first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * Set only when tab content arrives and null until then. It feeds the expiry check in
     * shouldRefresh for both tabs and popups.
     */
    private var lastFetchTime: Date? = null

    /**
     * Evaluated at construction, so customerModel is resolved then. After that, only setLoggedIn
     * changes the value.
     */
    private var isApplicationLoggedIn = customerModel.isMember()

    /**
     * Starting both flags at false lets the first load calls pass their `!= true` check.
     */
    init {
        tabLoading.value = false
        popupLoading.value = false
    }

    val checkUserStatus: Boolean
        get() = userStatusDataSource.check()

    fun isContentAvailable() = contentModel.isPopupPending()


    val isLoggedIn: Boolean
        get() = isApplicationLoggedIn

    /**
     * Posting null clears the flags, and null also passes the `!= true` check in the load methods.
     * Because postValue is asynchronous, the values change only after the main thread handles the
     * post.
     */
    fun resetState() {
        errorMessage.postValue(null)
        tabLoading.postValue(null)
        popupLoading.postValue(null)
    }

    /**
     * Ignores an empty id. An id already in the keys is not added again, so repeated dismissals do
     * not write duplicates.
     */
    fun dismissPopup(id: String) {
        if (id.isEmpty()) {
            return
        }
        val keys = contentModel.getTabKeys().toMutableList()
        if (!keys.contains(id)) {
            keys.add(id)
            contentModel.saveTabIds(keys)
        }
    }

    /**
     * Disabling clears popupList with setValue, so this must be called on the main thread.
     */
    fun setPopupsEnabled(visibility: Boolean) {
        contentModel.setPopupPending(visibility)
        if (!visibility) {
            popupList.value = null
        }
    }

    fun setLoggedIn(isLoggedIn: Boolean) {
        isApplicationLoggedIn = isLoggedIn
    }


    fun setTitle(title: String) {
        menuModel.setTitle(title)
    }

    fun subscribeToModels() {
        compositeDisposable = CompositeDisposable()

        contentModel.getTabContent()
            .subscribe { tabData -> onTabContentLoaded(tabData) }
            .addTo(compositeDisposable)

        contentModel.getPopupContent()
            .subscribe { popupData -> onPopupContentLoaded(popupData) }
            .addTo(compositeDisposable)

        contentModel.getOnError()
            .subscribe { data -> onContentError(data) }
            .addTo(compositeDisposable)
    }



    /**
     * Returns an empty list when no popups have loaded. A popup whose id is in the stored tab keys
     * is dropped.
     */
    fun getVisiblePopups(): List<PopupData> {
        val source = popupList.value ?: ArrayList()
        val contentKeys = contentModel.getTabKeys()
        return source
                .filter { !contentKeys.contains(it.id) }
                .toList()
    }

    fun refreshUserStatus() {
        userStatusDataSource.refresh()
    }

    fun disposeSubscriptions() {
        compositeDisposable.clear()
    }

    fun getErrorMessage(): MutableLiveData<String> {
        return errorMessage
    }

    fun getPopupList(): MutableLiveData<List<PopupData>> {
        return popupList
    }

    fun loadPopups() {
        if (popupLoading.value != true && shouldRefresh()) {
            popupLoading.postValue(true)
            contentModel.loadPopup()
        }
    }

    fun getTabList(): MutableLiveData<List<TabData>> {
        return tabList
    }

    fun loadTabContent() {
        if (tabLoading.value != true && shouldRefresh()) {
            tabLoading.postValue(true)
            contentModel.loadTabs()
        }
    }


    fun getHasTabContent(): MutableLiveData<Boolean> {
        return hasTabContent
    }

    /* Private methods */
    private fun onTabContentLoaded(tabData: List<TabData>?) {
        tabLoading.postValue(false)
        tabList.postValue(tabData)
        hasTabContent.postValue(null != tabData && !tabData.isEmpty())
        // Recording the time restarts the window that shouldRefresh checks.
        lastFetchTime = Date()
    }

    private fun onPopupContentLoaded(popupData: List<PopupData>?) {
        popupLoading.postValue(false)
        // When the new list equals the current value, nothing is posted, so observers are not
        // notified again.
        if (popupList.value != popupData) {
            popupList.postValue(popupData)
        }
    }

    private fun onContentError(data: ErrorData) {
        tabLoading.postValue(false)
        popupLoading.postValue(false)
        // Every error clears both flags, but only errors whose method is "getTabContent" set the
        // message.
        if ("getTabContent" == data.method) {
            errorMessage.postValue(data.message)
        }
    }

    private fun shouldRefresh(): Boolean {
        // Also refreshes whenever no tab list has been posted yet, so the first load and any load
        // after a null result are not blocked by the time check.
        return WebUtils.isUpdateExpired(lastFetchTime) || tabList.value == null
    }


}
