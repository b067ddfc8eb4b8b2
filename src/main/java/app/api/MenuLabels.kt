/*
 * Supplies localized labels for menu entries and member pages, each read from the app's string
 * resources through the given Context. Every property is lazy, so a string is looked up only on
 * its first access and the same String is returned after that. The Context must therefore still be
 * usable whenever a label is first read, not only when this object is built.
 */
package app.api

import android.content.Context
import jp.co.talterix.catalog.R

/**
 * The context is kept for the object's whole lifetime because the lazy properties call getString
 * on it later, not at construction.
 */
class MenuLabels(val context: Context) {

    /**
     * The default lazy mode is synchronized, so concurrent first reads from several threads still
     * resolve the resource only once.
     */
    val menuHome: String by lazy { context.getString(R.string.menu_home) }
    val member: String by lazy { context.getString(R.string.member) }
    val coupon: String by lazy { context.getString(R.string.coupon) }
    /**
     * Private labels are resolved only if code inside this class reads them, and until then
     * getString is never called for them.
     */
    private val stamp: String by lazy { context.getString(R.string.stamp) }
    val notification: String by lazy { context.getString(R.string.notification) }
    val orderHistory: String by lazy { context.getString(R.string.order_history) }
    val storeList: String by lazy { context.getString(R.string.store_list) }
    private val onlineShop: String by lazy { context.getString(R.string.online_shop) }
    private val menuCheckin: String by lazy { context.getString(R.string.menu_checkin) }
    val goodsList: String by lazy { context.getString(R.string.goods_list) }
    val bookmarkList: String by lazy { context.getString(R.string.bookmark_list) }
    private val addBookmark: String by lazy { context.getString(R.string.add_bookmark) }
    val search: String by lazy { context.getString(R.string.search) }
    private val openGoodsWebview: String by lazy { context.getString(R.string.open_goods_webview) }
    val shopBookmark: String by lazy { context.getString(R.string.shop_bookmark) }
    val shopCampaignCoupon: String by lazy { context.getString(R.string.shop_campaign_coupon) }
    val shopMySize: String by lazy { context.getString(R.string.shop_my_size) }
    val terms: String by lazy { context.getString(R.string.terms) }
    val faq: String by lazy { context.getString(R.string.faq) }
    val version: String by lazy { context.getString(R.string.version) }
    private val setting: String by lazy { context.getString(R.string.setting) }
    val logout: String by lazy { context.getString(R.string.logout) }

    // titles of the member pages
    val loginLabel: String by lazy { context.getString(R.string.login) }
    /**
     * Each member-page title pairs two distinct resource ids, and each is resolved on its own, so
     * reading one does not load the other.
     */
    val loginAltLabel: String by lazy { context.getString(R.string.login_web) }
    val signUpLabel: String by lazy { context.getString(R.string.sign_up) }
    val signUpAltLabel: String by lazy { context.getString(R.string.sign_up_web) }
    val authLabel: String by lazy { context.getString(R.string.auth) }
    val authAltLabel: String by lazy { context.getString(R.string.auth_web) }
    val confirmLabel: String by lazy { context.getString(R.string.confirm) }
}
