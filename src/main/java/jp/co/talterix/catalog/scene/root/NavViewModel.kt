/*
 * Mirrors the NavMenuModel, CustomerModel and NotificationModel streams into LiveData for the main
 * screen. Each subscription in init posts the latest value, and the getters hand out read-only
 * views. Login changes rebuild the drawer menus, and a logout raises restartRequired. Actions such
 * as select, refresh and notify pass straight to the models. The subscriptions last until destroy.
 */
package jp.co.talterix.catalog.scene.root

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import app.catalog.NotificationModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.dao.FCMReceivedData
import jp.co.talterix.catalog.model.data.NavMenuItemData
import jp.co.talterix.catalog.model.data.NavOtherItemData
import org.kodein.di.generic.instance

/**
 * The main screen's state over NavMenuModel: drawer and tab menus, the page to show, the unread
 * count, and what login or logout asks of the screen.
 */
class NavViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Resolved lazily from Kodein on first use, which happens in init.
     */
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()
    private val customerModel: CustomerModel by MyApplication.kodein.instance()
    private val notificationModel: NotificationModel by MyApplication.kodein.instance()
    private val disposables = CompositeDisposable()

    private val menuItems = MutableLiveData<List<NavMenuItemData>>()
    private val otherItems = MutableLiveData<List<NavOtherItemData>>()
    private val tabs = MutableLiveData<List<NavMenuItemData>>()
    private val tabIndexSelected = MutableLiveData<Int>()
    private val navigation = MutableLiveData<NavMenuModel.Page?>()
    private val notificationCount = MutableLiveData<Int>()
    private val loginRequired = MutableLiveData<Boolean>()
    private val restartRequired = MutableLiveData<Boolean>()
    /**
     * Held as OpenUrl so the screen can call isSet. Nothing in this class writes to it.
     */
    private val openUrl = OpenUrl()

    /** A message to show; isSet tells whether one is waiting. */
    class OpenUrl : MutableLiveData<String?>() {
        // True only once a value has been applied. A posted value counts only after it lands on
        // the main thread.
        fun isSet(): Boolean = value != null
    }

    init {
        // postValue lets the model streams emit on any thread, and the values reach observers on
        // the main thread.
        menuModel.mainMenu.subscribe { menuItems.postValue(it) }.addTo(disposables)
        menuModel.otherMenu.subscribe { otherItems.postValue(it) }.addTo(disposables)
        menuModel.tabMenu.subscribe { tabs.postValue(it) }.addTo(disposables)
        menuModel.tabIndex.subscribe { tabIndexSelected.postValue(it) }.addTo(disposables)
        menuModel.page.subscribe { navigation.postValue(it) }.addTo(disposables)
        menuModel.brightnessHigh.subscribe { loginRequired.postValue(it) }.addTo(disposables)
        notificationModel.count.subscribe { notificationCount.postValue(it) }.addTo(disposables)
        // The drawer's login-dependent items follow the member state.
        customerModel.getIsLogin().subscribe { menuModel.buildMainMenu(); menuModel.buildOtherMenu() }.addTo(disposables)
        // A logout restarts the app from the splash screen.
        customerModel.getLogout().subscribe { if (it) restartRequired.postValue(true) }.addTo(disposables)
    }

    fun getMenuItems(): LiveData<List<NavMenuItemData>> = menuItems
    fun getOtherItems(): LiveData<List<NavOtherItemData>> = otherItems
    fun tabs(): LiveData<List<NavMenuItemData>> = tabs
    fun tabIndexSelected(): LiveData<Int> = tabIndexSelected
    fun navigation(): LiveData<NavMenuModel.Page?> = navigation
    fun notificationCount(): LiveData<Int> = notificationCount
    fun loginRequired(): LiveData<Boolean> = loginRequired
    fun restartRequired(): LiveData<Boolean> = restartRequired
    fun openUrl(): OpenUrl = openUrl

    fun select(activity: Activity, page: NavMenuModel.Page) = menuModel.navigate(activity, page)

    /** Builds the menus for the member state of now. */
    fun refresh() {
        menuModel.buildMainMenu()
        menuModel.buildOtherMenu()
        // The tab menu is rebuilt only here. Login changes rebuild only the other two menus.
        menuModel.buildTabMenu()
    }

    fun clearTabs() {
        // Uses setValue, so it must run on the main thread. The empty list stays until tabMenu
        // emits again.
        tabs.value = emptyList()
    }

    /** Keeps a tapped push for the start screen to hand back. */
    fun notify(isDirect: Boolean, link: String, id: String) {
        customerModel.saveFcmReceivedData(FCMReceivedData(isDirect, link, id))
    }

    /**
     * Read from CustomerModel at call time, not from any LiveData.
     */
    fun isLoggedIn(): Boolean = customerModel.isMember()

    fun customerId(): String = customerModel.getCardNumber()

    fun pause() = Unit

    fun resume() {
        // Runs on every resume, not only the first.
        notificationModel.clearNotifications()
    }

    fun destroy() {
        // Ends every subscription made in init; the LiveData keep their last values.
        disposables.clear()
    }
}
