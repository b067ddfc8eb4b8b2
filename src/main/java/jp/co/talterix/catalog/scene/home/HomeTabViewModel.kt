/*
 * Loads and pages the contents of one home tab. A load or refresh asks ContentModel for the tab's
 * banner. The banner resets the list, and each non-empty page after it is appended until an empty
 * page marks the end. Banner and content events carry a tab key and are ignored unless it equals
 * tabKey. setTabInfo must come first and subscribeToModels must come before any load, because
 * results only arrive through those subscriptions. needsRefresh chooses between a full refresh and
 * a first load from the time of the last load.
 */
package jp.co.talterix.catalog.scene.home

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.rxkotlin.addTo

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Date
import jp.co.talterix.catalog.MyApplication
import app.catalog.ContentModel
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import jp.co.talterix.catalog.model.api.ContentData
import jp.co.talterix.catalog.model.data.BookmarkErrorData
import jp.co.talterix.catalog.model.data.ErrorData
import jp.co.talterix.catalog.model.data.TabBannerData
import jp.co.talterix.catalog.model.data.TabContentData
import app.livedata.SingleLiveEvent
import org.kodein.di.generic.instance
import app.tracking.TrackingHelper
import app.core.util.WebUtils

class HomeTabViewModel(application: Application) : AndroidViewModel(application) {

    private val contentModel: ContentModel by MyApplication.kodein.instance()
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()
    private val customerModel: CustomerModel by MyApplication.kodein.instance()

    /**
     * Null until setTabInfo runs; requests made before then send an empty key.
     */
    private var tabKey: String? = null
    /**
     * loadTabContent never loads default tabs; only refreshContent, through needsRefresh, loads
     * them.
     */
    private var isDefaultTab = false
    /**
     * True once an empty page arrives. Every load or refresh resets it to false.
     */
    var contentComplete = false
        private set
    /**
     * Set by the first content page, even an empty one. While it is true, loadTabContent does
     * nothing, until refreshContent clears it.
     */
    private var contentLoaded = false
    /**
     * Special tabs load no banner or pages; refreshContent only signals bookmarkCompleted for
     * them.
     */
    var isSpecialType = false
        private set

    /**
     * Null means the tab has not yet been loaded or checked. needsRefresh compares this value
     * against the update expiry.
     */
    private var lastLoadedDate: Date? = null
    private var screenName: String? = null

    private lateinit var compositeDisposable: CompositeDisposable

    /**
     * The 1-based page to request next. Only a non-empty page advances it.
     */
    private var pageNumber = 1
    private val typeDefault = "1"

    /**
     * Posted only for addBookmark failures and exposed read-only as bookmarkError.
     */
    private val bookmarkErrorSource = SingleLiveEvent<BookmarkErrorData?>()

    // LiveData
    val contents = MutableLiveData<List<ContentData>>()
    val errorMessage = MutableLiveData<String?>()
    /**
     * Starts as false. Null is the cleared state that clearStates sets.
     */
    val loadingState = MutableLiveData<Boolean?>().apply { setValue(false) }
    val bookmarkError: LiveData<BookmarkErrorData?> = bookmarkErrorSource
    val bookmarkCompleted = MutableLiveData<Boolean?>()

    private fun onBannerLoaded(data: TabBannerData) {
        // Events carrying another tab's key are dropped, so only this tab's results are applied.
        if (data.tagKey != tabKey) {
            return
        }

        val banner = data.banner
        // The banner becomes the first item, keyed "<tagKey>_banner", so tag "new" gives
        // "new_banner".
        val contentData = ContentData(data.tagKey + "_banner", banner.image, null, null, banner.link, null, null)

        // This replaces the whole list with the banner alone, so a refresh starts from an empty
        // list.
        contents.postValue(listOf(contentData))

        // setValue needs the main thread, so the banner stream must deliver there. loadNextPage
        // then sets loading back to true for page 1.
        loadingState.setValue(false)

        // Page 1 of the contents is requested only after the banner arrives.
        loadNextPage()
    }

    private fun onContentLoaded(data: TabContentData) {
        if (data.tabKey != tabKey) {
            return
        }

        val currentContents = data.contents
        // Set before the empty check, so an empty first page still counts as loaded.
        contentLoaded = true
        loadingState.postValue(false)
        Log.d("TAB_" + (tabKey ?: "NULL"), String.format("PAGE: %d, SIZE: %d", pageNumber, currentContents.size))
        // An empty page marks the end: contentComplete is set and pageNumber is not advanced.
        if (!currentContents.isEmpty()) {
            // A missing list is treated as empty before the new page is appended.
            val localData = contents.getValue() ?: emptyList()
            contents.postValue(localData.toMutableList().apply {
                addAll(currentContents)
            })
            // Example: page 1 with 20 items gives the banner plus 20 items and pageNumber 2. An
            // empty page 2 then sets contentComplete, and pageNumber stays 2.
            pageNumber++
        } else {
            contentComplete = true
        }
    }

    private fun onContentError(errorData: ErrorData) {
        // Errors are not filtered by tabKey, so any error on the stream ends this tab's loading
        // state.
        loadingState.postValue(false)
        // Only getContent errors produce a message; any other error just ends the loading state.
        if (errorData.method == "getContent") {
            errorMessage.postValue(errorData.message)
        }
    }

    private fun onBookmarkError(bookmarkErrorData: BookmarkErrorData) {
        // Other bookmark errors are dropped; only addBookmark failures reach the view.
        if (bookmarkErrorData.error.method == "addBookmark") {
            bookmarkErrorSource.postValue(bookmarkErrorData)
        }
    }

    private fun needsRefresh(): Boolean {
        // On the first check of a non-default tab that already has contents or is special, this
        // stamps the date and skips the refresh. Otherwise it refreshes when the update time has
        // expired, or when a non-special tab has no contents.
        return if (this.lastLoadedDate == null && !this.isDefaultTab && (this.isSpecialType || this.contents.getValue() != null)) {
            this.lastLoadedDate = Date()
            false
        } else WebUtils.isUpdateExpired(this.lastLoadedDate) || !this.isSpecialType && this.contents.getValue() == null
    }

    private fun loadTabContent() {
        // Default tabs, special tabs and tabs that already loaded are skipped here.
        if (this.contentLoaded || this.isSpecialType || this.isDefaultTab) {
            return
        }

        loadingState.setValue(true)
        this.pageNumber = 1
        this.contentComplete = false

        contentModel.showBanner(this.tabKey ?: "")
    }

    fun openBookmarkList(activity: Activity) = menuModel.navigate(activity, NavMenuModel.Page.BOOKMARK_LIST)

    fun openMember(activity: Activity) = menuModel.navigate(activity, NavMenuModel.Page.MEMBER)

    /**
     * The entry point when the tab shows. It runs either a full refresh or a first load, and both
     * start with the banner.
     */
    fun loadContentIfNeeded() = if (needsRefresh()) {
        refreshContent()
    } else {
        loadTabContent()
    }

    fun clearStates() {
        errorMessage.postValue(null)
        loadingState.postValue(null)
        bookmarkCompleted.postValue(null)
    }

    fun setTabInfo(tabKey: String?, isDefault: Boolean?, type: String?, name: String?) {
        Log.d("TAB_" + (tabKey ?: "NULL"), if (isDefault == true) "DEFUALT" else "NO")
        this.tabKey = tabKey
        this.isDefaultTab = isDefault ?: false
        // A tab is special only when its type is exactly "1".
        this.isSpecialType = type == this.typeDefault
        this.screenName = name
    }

    fun subscribeToModels() {
        // Each call replaces the container, so disposeAll reaches only the subscriptions from the
        // latest call.
        compositeDisposable = CompositeDisposable()

        
                contentModel.getBanner().subscribe { this.onBannerLoaded(it) }.addTo(compositeDisposable)

        
                contentModel.getContents().subscribe { this.onContentLoaded(it) }.addTo(compositeDisposable)

        
                contentModel.getOnError().subscribe { this.onContentError(it) }.addTo(compositeDisposable)

        
                customerModel.getAddBookmarkError().subscribe { this.onBookmarkError(it) }.addTo(compositeDisposable)
    }

    fun markLoading() {
        if (loadingState.getValue() == true) return

        loadingState.postValue(true)
    }

    fun addBookmark(goods: String) {
        // Failures come back through getAddBookmarkError to onBookmarkError; success is not
        // observed here.
        customerModel.addBookmark(goods)
    }

    fun trackScreen() {
        // Nothing is tracked until setTabInfo supplies a non-empty name.
        if (screenName.isNullOrEmpty()) return

        // トラッキング
        val args = HashMap<String, String>()
        args["channel"] = "ホーム"
        args["events"] = "event43"

        // お客様ID
        if (customerModel.isMember()) {
            // The card number is sent as eVar14 only for members with a non-empty number.
            customerModel.getCardNumber().also {
                if (it.isNotEmpty()) {
                    args["eVar14"] = it
                }
            }
        }

        // Example: screenName "Sale" tracks the state "ホーム画面|Sale".
        TrackingHelper.trackState("ホーム画面|$screenName", args)
    }

    fun refreshContent() {
        // Stamped before the special check, so even a special tab's refresh restarts the expiry
        // window.
        this.lastLoadedDate = Date()

        // Special tabs never load contents; a refresh only signals bookmarkCompleted as true.
        if (this.isSpecialType) {
            this.bookmarkCompleted.postValue(true)
            return
        }

        this.loadingState.setValue(true)
        this.contentLoaded = false
        this.pageNumber = 1
        this.contentComplete = false

        contentModel.showBanner(this.tabKey ?: "")
    }

    fun disposeAll() {
        // compositeDisposable is lateinit, so calling this before subscribeToModels throws
        // UninitializedPropertyAccessException.
        compositeDisposable.clear()
    }

    fun hideLoading() {
        loadingState.postValue(false)
    }

    /**
     * Requests pageNumber without checking contentComplete or loadingState. Repeated calls
     * therefore ask for the same page until a result advances it.
     */
    fun loadNextPage() {
        if (this.isSpecialType) {
            return
        }

        loadingState.setValue(true)
        contentModel.loadContent(this.pageNumber, this.tabKey ?: "")
    }
}
