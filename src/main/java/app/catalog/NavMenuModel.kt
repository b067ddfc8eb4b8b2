/*
 * Builds the drawer's main and "other" menus and the bottom tab bar from menu labels and the
 * member's login state, and routes menu selections. Each menu list and each piece of shared state
 * (tab index, brightness, title, selected page) is held in a BehaviorSubject, so a new subscriber
 * first gets the latest value. buildMainMenu must run before buildTabMenu, because the tab items
 * are taken from the main menu. buildTabMenu must run before navigate can report a tab position.
 * navigate filters out repeated taps, then does one of three things: starts an Activity, shows a
 * dialog or logs out, or emits the Page so its subscribers can show the fragment.
 */
package app.catalog

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import app.api.MenuLabels
import app.catalog.ui.BaseScreenFragment
import app.catalog.ui.TabWebViewFragment
import app.coupon.CouponListFragment
import app.coupon.CouponStoreListFragment
import app.coupon.CouponUseFragment
import app.coupon.CouponUseResultFragment
import app.member.MemberStateUsecase
import app.notification.NotificationFragment
import app.orderhistory.OrderHistoryFragment
import app.orderhistory.OrderHistoryWebViewFragment
import app.core.util.NavigationType
import app.core.util.UriQueryBuilder
import app.store.StoreListFragment
import app.tracking.TrackingHelper
import app.userdata.UserDataStore
import bookmark.BookmarkListFragment
import goodslist.GoodsListFragment
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.dao.MemberStatus
import jp.co.talterix.catalog.model.data.NavMenuItemData
import jp.co.talterix.catalog.model.data.NavOtherItemData
import jp.co.talterix.catalog.scene.EcWebviewActivity
import jp.co.talterix.catalog.scene.WebViewActivity
import jp.co.talterix.catalog.scene.barcode.BarcodeReaderActivity
import jp.co.talterix.catalog.scene.barcode.goods.GoodsBarcodeReaderActivity
import jp.co.talterix.catalog.scene.bookmark.AddBookmarkActivity
import jp.co.talterix.catalog.scene.checkin.QRCodeReaderActivity
import jp.co.talterix.catalog.scene.home.HomeFragment
import jp.co.talterix.catalog.scene.setting.SettingActivity
import member.ui.AuthFragment
import member.ui.AuthWebViewFragment
import member.ui.LoginFragment
import member.ui.LoginWebViewFragment
import member.ui.MemberFragment
import member.ui.MemberWebViewFragment
import member.ui.SignUpFragment
import member.ui.SignUpWebViewFragment
import org.kodein.di.generic.instance
import welravan.WelraVanFragment

/**
 * メニュー操作と広域のステートのmodel
 */
class NavMenuModel(
    private val userDataService: UserDataStore,
    private val navMenuSetting: MenuLabels,
    private val loginStatusUsecase: MemberStateUsecase,
) {
    /**
     * Emits true when navigation reaches MEMBER and false for any other page that passes the
     * repeat-tap check. It is emitted before the page is handled, so Intent-only pages also emit
     * false.
     */
    val brightnessHigh: Observable<Boolean>
        get() = mBrightnessHigh

    val mainMenu: Observable<List<NavMenuItemData>>
        get() = mMainMenu
    /**
     * Reads the member status once and uses it for the bookmark and history targets, so the menu
     * must be rebuilt after login or logout. The fourth argument is the tab key. Items built
     * without one use the NavMenuItemData default, and buildTabMenu keeps only items whose key is
     * 0 or more.
     */
    fun buildMainMenu() {
        val isMember = loginStatusUsecase.getMemberStatus() == MemberStatus.MEMBER
        menuItems = listOf(
            NavMenuItemData(
                ResourcesCompat.getDrawable(navMenuSetting.context.resources, R.drawable.ic_menu_home, null),
                navMenuSetting.menuHome,
                Page.HOME,
                0
            ),
            NavMenuItemData(
                ResourcesCompat.getDrawable(navMenuSetting.context.resources, R.drawable.ic_menu_search, null),
                navMenuSetting.search,
                Page.SEARCH_WEBVIEW,
                1
            ),
            NavMenuItemData(
                ResourcesCompat.getDrawable(navMenuSetting.context.resources, R.drawable.ic_menu_bookmark, null),
                navMenuSetting.shopBookmark,
                if (isMember) Page.SHOP_BOOKMARK else Page.SHOP_BOOKMARK_GUEST,
            ),
            NavMenuItemData(
                ResourcesCompat.getDrawable(navMenuSetting.context.resources, R.drawable.ic_menu_member, null),
                navMenuSetting.member,
                Page.MEMBER,
                4,
            ),
            NavMenuItemData(
                ResourcesCompat.getDrawable(navMenuSetting.context.resources, R.drawable.ic_menu_campaign, null),
                navMenuSetting.shopCampaignCoupon,
                Page.SHOP_CAMPAIGN_COUPON,
            ),
            NavMenuItemData(
                ResourcesCompat.getDrawable(navMenuSetting.context.resources, R.drawable.ic_menu_notifications, null),
                navMenuSetting.notification,
                Page.NOTIFICATION,
                2,
            ),
            NavMenuItemData(
                ResourcesCompat.getDrawable(navMenuSetting.context.resources, R.drawable.ic_menu_history, null),
                navMenuSetting.orderHistory,
                if (isMember) Page.SHOP_HISTORY else Page.ORDER_HISTORY_WEBVIEW,
            ),
            NavMenuItemData(
                ResourcesCompat.getDrawable(navMenuSetting.context.resources, R.drawable.ic_menu_mysize, null),
                navMenuSetting.shopMySize,
                Page.SHOP_MY_SIZE,
            ),
            NavMenuItemData(
                ResourcesCompat.getDrawable(navMenuSetting.context.resources, R.drawable.ic_menu_storelist, null),
                navMenuSetting.storeList,
                Page.STORE_LIST_WEBVIEW,
                3,
            )
        )
        // Replaces the previous list as a whole; subscribers always receive the full rebuilt menu.
        mMainMenu.onNext(menuItems)
    }

    /**
     * Kept so that buildTabMenu can derive the tab bar without reading the subject.
     */
    private var menuItems: List<NavMenuItemData> = emptyList()
    private val mMainMenu: BehaviorSubject<List<NavMenuItemData>> = BehaviorSubject.create()

    val otherMenu: Observable<List<NavOtherItemData>>
        get() = mOtherMenu
    /**
     * The version row shows the version label joined to the installed version name, for example
     * label "Version" and name "1.2.0" give "Version 1.2.0". The bare label is also passed as the
     * third value.
     */
    fun buildOtherMenu() {
        val otherItems = mutableListOf(
            NavOtherItemData(navMenuSetting.terms, Page.TERMS),
            NavOtherItemData(navMenuSetting.faq, Page.FAQ),
            NavOtherItemData(
                "${navMenuSetting.version} ${userDataService.getAppVersionName()}",
                Page.APP_VERSION,
                navMenuSetting.version
            )
        )
        // Logout is added only for members and always goes last in the list.
        if (loginStatusUsecase.getMemberStatus() == MemberStatus.MEMBER) {
            otherItems.add(NavOtherItemData(navMenuSetting.logout, Page.LOGOUT))
        }
        otherMenuItems = otherItems
        mOtherMenu.onNext(otherMenuItems)
    }

    private var otherMenuItems = listOf<NavOtherItemData>()
    private val mOtherMenu = BehaviorSubject.create<List<NavOtherItemData>>()

    /**
     * Carries only the pages that reach the else branch of navigate. Those are exactly the Page
     * entries that have a fragment class, because every OTHER entry has its own branch.
     */
    val page: Observable<Page>
        get() = mPage
    /**
     * A position within tabMenuItems, not a tab key.
     */
    val tabIndex: Observable<Int>
        get() = mTabIndex

    val tabMenu: Observable<List<NavMenuItemData>>
        get() = mTabMenu
    /**
     * Sorts the tab items by ascending tab key. With the keys set in buildMainMenu, the order is
     * Home 0, Search 1, Notification 2, Store list 3, Member 4, so Member is at index 4. Each tab
     * gets a new Drawable from the icon's constant state instead of sharing the drawer item's
     * object. An icon that is null, or that has no constant state, stays null.
     */
    fun buildTabMenu() {
        tabMenuItems =
            menuItems.filter { it.tabKey >= 0 }.sortedWith(TabKeyComparator()).map { tabItem ->
                val color = tabItem.icon?.constantState?.newDrawable()
                // copy keeps the id, label and tab key, so navigate can match the tab by id.
                tabItem.copy(icon = color)
            }
        mTabMenu.onNext(tabMenuItems)
    }

    private var tabMenuItems: List<NavMenuItemData> = emptyList()
    private val mTabMenu: BehaviorSubject<List<NavMenuItemData>> = BehaviorSubject.create()
    private val mTabIndex: BehaviorSubject<Int> = BehaviorSubject.create()

    /**
     * Starts at HOME with a time of 0, so the first navigate call, even to HOME, is never treated
     * as a repeat.
     */
    private var currentPage: Page = Page.HOME
    private var lastNavigationTime = 0L
    private val mPage: BehaviorSubject<Page> = BehaviorSubject.create()

    val title: Observable<String>
        get() = mTitle
    private val mTitle: BehaviorSubject<String> = BehaviorSubject.create<String>()

    /**
     * A tap is dropped only when it picks the same page within 500 ms of the last handled
     * navigation. For example, HOME at t=1000 and again at t=1300 is ignored. Because the skipped
     * tap does not update the time, HOME at t=1600 goes through. A different page always goes
     * through. currentPage is updated for Intent pages too, so a quick double tap on CHECKIN
     * starts the scanner only once.
     */
    fun navigate(activity: Activity, id: Page) {
        // ナビゲーション実行時の時間を保存
        val now = System.currentTimeMillis()
        Log.d("MENU_MODEL", id.name)

        // 短時間内に同じメニューが選択された場合は何もしない
        if (currentPage == id && now - lastNavigationTime < 500) {
            return
        }

        currentPage = id
        mBrightnessHigh.onNext(id == Page.MEMBER)

        // 選択されたメニューのタブ位置を通知
        tabMenuItems.indices.forEach { index ->
            if (currentPage == tabMenuItems[index].id) {
                mTabIndex.onNext(index)
            }
        }

        when (currentPage) {
            // Intent系メニュー
            Page.CHECKIN -> {
                val stampIntent = Intent(activity, QRCodeReaderActivity::class.java)
                activity.startActivity(stampIntent)
            }

            // The shop address is passed through UriQueryBuilder with the SHOP navigation type;
            // the other web branches pass fixed strings unchanged.
            Page.ONLINE_SHOP -> {
                val url = UriQueryBuilder.buildUri(
                    "https://www.shop.example/shop",
                    NavigationType.SHOP,
                    activity,
                )
                val onlineshopIntent = Intent(activity, EcWebviewActivity::class.java)
                // The receiving activity gets the address as a String under "url", along with a
                // boolean extra set to true, the same pair used by every web branch below.
                onlineshopIntent.putExtra("url", url.toString())
                onlineshopIntent.putExtra("adobe", true)
                activity.startActivity(onlineshopIntent)
            }

            Page.SHOP_CART -> {
                val onlineshopIntent = Intent(activity, EcWebviewActivity::class.java)
                onlineshopIntent.putExtra("url", "https://www.shop.example/shop/cart/cart.aspx")
                onlineshopIntent.putExtra("adobe", true)
                activity.startActivity(onlineshopIntent)
            }

            // buildMainMenu chooses between this entry and SHOP_BOOKMARK_GUEST from the member
            // status, so only one of them appears in the menu.
            Page.SHOP_BOOKMARK -> {
                val shopintent = Intent(activity, WebViewActivity::class.java)
                shopintent.putExtra(
                    "url",
                    "https://www.shop.example/shop/customer/bookmark.aspx"
                )
                shopintent.putExtra("adobe", true)
                activity.startActivity(shopintent)
            }

            Page.SHOP_BOOKMARK_GUEST -> {
                val shopintent = Intent(activity, WebViewActivity::class.java)
                shopintent.putExtra(
                    "url",
                    "https://www.shop.example/shop/customer/bookmark_guest.aspx"
                )
                shopintent.putExtra("adobe", true)
                activity.startActivity(shopintent)
            }

            Page.SHOP_CAMPAIGN_COUPON -> {
                val shopintent = Intent(activity, WebViewActivity::class.java)
                shopintent.putExtra(
                    "url",
                    "https://www.shop.example/shop/customer/campaigncoupon.aspx"
                )
                shopintent.putExtra("adobe", true)
                activity.startActivity(shopintent)
            }

            Page.SHOP_HISTORY -> {
                val shopintent = Intent(activity, WebViewActivity::class.java)
                shopintent.putExtra(
                    "url",
                    "https://www.shop.example/shop/customer/history.aspx"
                )
                shopintent.putExtra("adobe", true)
                activity.startActivity(shopintent)
            }

            Page.SHOP_MY_SIZE -> {
                val shopintent = Intent(activity, WebViewActivity::class.java)
                shopintent.putExtra(
                    "url",
                    "https://www.shop.example/shop/customer/mysize.aspx"
                )
                shopintent.putExtra("adobe", true)
                activity.startActivity(shopintent)
            }

            Page.TERMS -> {
                val termsIntent = Intent(activity, WebViewActivity::class.java)
                termsIntent.putExtra("url", "https://www.shop.example/guide/begin")
                termsIntent.putExtra("adobe", true)
                activity.startActivity(termsIntent)
            }

            Page.FAQ -> {
                val faqIntent = Intent(activity, WebViewActivity::class.java)
                faqIntent.putExtra("url", "https://faq.shop.example/")
                faqIntent.putExtra("adobe", true)
                activity.startActivity(faqIntent)
            }

            Page.SETTING -> {
                val settingIntent = Intent(activity, SettingActivity::class.java)
                activity.startActivity(settingIntent)
            }

            Page.ADD_BOOKMARK -> {
                val intent = Intent(activity, AddBookmarkActivity::class.java)
                activity.startActivity(intent)
            }

            Page.ADD_BOOKMARK_BY_BARCODE -> {
                val intent = Intent(activity, BarcodeReaderActivity::class.java)
                activity.startActivity(intent)
            }

            Page.OPEN_GOODS_WEBVIEW_BY_BARCODE -> {
                val intent = Intent(activity, GoodsBarcodeReaderActivity::class.java)
                activity.startActivity(intent)
            }

            // Shows the license dialog and records a screen view. The card number is attached only
            // when the user is a member and the stored number is not empty. A guest, or a member
            // with an empty number, is tracked with the channel value only.
            Page.APP_VERSION -> {
                showOssLicenses(activity)
                val eventData = HashMap<String, String>()
                eventData["channel"] = "ライセンス"
                var shopID: String? = null
                if (loginStatusUsecase.getMemberStatus() == MemberStatus.MEMBER) {
                    shopID =
                        userDataService.cardNumber.takeIf { it.isNotEmpty() }
                    if (shopID != null) {
                        eventData.put("eVar14", shopID)
                    }
                }
                TrackingHelper.trackState(
                    "ライセンス画面",
                    eventData
                )
            }

            // CustomerModel is looked up in the DI container when logout is chosen, not held as a
            // constructor dependency.
            Page.LOGOUT -> {
                val customerModel: CustomerModel by MyApplication.kodein.instance()
                customerModel.logout()
            }

            else -> {
                // Fragment pages are not shown here; showing them is left to the subscribers of
                // page.
                mPage.onNext(id)
            }
        }

        // Runs only for navigations that were handled, which is what the 500 ms window is measured
        // from.
        lastNavigationTime = now
    }

    /**
     * The license text is a bundled HTML asset loaded into a WebView inside a custom dialog
     * layout.
     */
    private fun showOssLicenses(activity: Activity) {
        val builder = AlertDialog.Builder(activity)

        //ライセンス文を読み込むためのWebViewをpopupに表示する
        val layout =
            activity.layoutInflater.inflate(
                R.layout.view_osslicense,
                null
            )
        val webView =
            layout.findViewById<WebView>(R.id.oss_webview)
        webView.loadUrl("file:///android_asset/licenses.html")
        builder.setView(layout)

        // ダイアログ本体の作成
        builder.setCancelable(false)
        // Since the dialog cannot be cancelled, the close button in the layout is the only way to
        // dismiss it.
        val dialog = builder.create()

        // [X]ボタンの処理
        val dismissButton =
            layout.findViewById<Button>(R.id.oss_popup_close_button)
        // The listener captures the dialog built just above; the clicked view is passed but not
        // used.
        dismissButton.setOnClickListener { view -> dismissDialog(dialog, view) }

        dialog.show()
    }

    fun setTitle(title: String) {
        mTitle.onNext(title)
    }

    /**
     * With a null dialog this does nothing.
     */
    private fun dismissDialog(dialog: AlertDialog?, view: View?) {
        dialog?.dismiss()
    }

    /**
     * Couples each destination with how it is presented and with its fragment class. Every OTHER
     * entry has a null class and a dedicated branch in navigate. argument is a path for web tab
     * pages and is empty by default. A new OTHER entry with no branch would fall into the else
     * branch and be emitted with a null class.
     */
    enum class Page(
        val pageType: PageType,
        val pageClass: Class<out BaseScreenFragment>?,
        // URL
        val argument: String = ""
    ) {
        HOME(PageType.CACHE_TAB, HomeFragment::class.java),
        MEMBER(PageType.TAB, MemberFragment::class.java),
        COUPON(PageType.TAB, CouponListFragment::class.java),
        COUPON_USE(PageType.PUSH, CouponUseFragment::class.java),
        COUPON_STORE_LIST(PageType.PUSH, CouponStoreListFragment::class.java),
        COUPON_USE_RESULT(PageType.MODAL, CouponUseResultFragment::class.java),
        NOTIFICATION(PageType.TAB, NotificationFragment::class.java),
        ORDER_HISTORY(PageType.TAB, OrderHistoryFragment::class.java),
        STORE_LIST(PageType.CACHE_TAB, StoreListFragment::class.java),
        STORE_LIST_WEBVIEW(
            PageType.TAB,
            TabWebViewFragment::class.java,
            "/shop/store/searchstorelist.aspx"
        ),
        ONLINE_SHOP(PageType.OTHER, null),
        CHECKIN(PageType.OTHER, null),
        GOODS_LIST(PageType.PUSH, GoodsListFragment::class.java),
        LOGIN(PageType.PUSH, LoginFragment::class.java),
        AUTH(PageType.PUSH, AuthFragment::class.java),
        SIGN_UP(PageType.PUSH, SignUpFragment::class.java),
        BOOKMARK_LIST(PageType.CACHE_PUSH, BookmarkListFragment::class.java),
        ADD_BOOKMARK(PageType.OTHER, null),
        ADD_BOOKMARK_BY_BARCODE(PageType.OTHER, null),
        OPEN_GOODS_WEBVIEW_BY_BARCODE(PageType.OTHER, null),
        STAMP(PageType.TAB, WelraVanFragment::class.java, "stamp/list.aspx"),
        SEARCH_WEBVIEW(
            PageType.TAB,
            TabWebViewFragment::class.java,
            "/shop/pages/search.aspx"
        ),
        SIGN_UP_WEBVIEW(PageType.PUSH, SignUpWebViewFragment::class.java),
        LOGIN_WEBVIEW(
            PageType.PUSH,
            LoginWebViewFragment::class.java
        ),
        AUTH_WEBVIEW(PageType.PUSH, AuthWebViewFragment::class.java),
        MEMBER_WEBVIEW(PageType.TAB, MemberWebViewFragment::class.java),
        ORDER_HISTORY_WEBVIEW(
            PageType.TAB,
            OrderHistoryWebViewFragment::class.java
        ),
        TERMS(PageType.OTHER, null),
        FAQ(PageType.OTHER, null),
        APP_VERSION(PageType.OTHER, null),
        SETTING(PageType.OTHER, null),
        SHOP_CART(PageType.OTHER, null),
        SHOP_BOOKMARK(PageType.OTHER, null),
        SHOP_BOOKMARK_GUEST(PageType.OTHER, null),
        SHOP_CAMPAIGN_COUPON(PageType.OTHER, null),
        SHOP_HISTORY(PageType.OTHER, null),
        SHOP_MY_SIZE(PageType.OTHER, null),
        LOGOUT(PageType.OTHER, null)
        ;
    }

    /**
     * In Page, OTHER is the only type paired with a null fragment class.
     */
    enum class PageType {
        TAB,
        MODAL,
        PUSH,
        CACHE_TAB,
        CACHE_PUSH,
        OTHER,
    }

    /**
     * Orders by ascending tab key. Because sortedWith is stable, items with equal keys keep their
     * menu order.
     */
    private class TabKeyComparator : Comparator<NavMenuItemData> {
        override fun compare(a: NavMenuItemData, b: NavMenuItemData): Int {
            return compareValues(a.tabKey, b.tabKey)
        }
    }

    private val mBrightnessHigh: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()
}
