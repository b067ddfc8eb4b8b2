/*
 * Builds the error texts the app shows to users from Android string resources, and caches each one
 * after it is first read. Each field wraps one resource lookup in a Kotlin lazy, so the lookup
 * runs on the first read and later reads return the stored string. API failure texts all use the
 * one format resource fail_api_error, with an operation identifier as its argument. The other
 * texts are fixed resources read with no arguments. Callers read them through the getter
 * functions, or straight from the public delegated properties.
 */
package app.api

import android.content.Context
import jp.co.talterix.catalog.R

/**
 * Holds the given Context for its whole life and uses it for every lookup. Each text is resolved
 * against the Context's resources at its first read. A text that is already cached keeps its value
 * if the resources would later resolve differently.
 */
class ApiRequestCatalog(
    val context: Context,
) {

    // <editor-fold desc="APIエラーメッセージのlazy">
    private val popupContentAction: Lazy<String> = lazy {
        // Runs only on the first read of popupContentAction.value. The default lazy mode is
        // synchronized, so concurrent first reads still run it once. If getString throws, no value
        // is stored, and the next read tries the lookup again.
        formatApiError("GET_POPUP_CONTENT")
    }

    private val bannerAction: Lazy<String> = lazy {
        // getBannerAction reads this field, and the API texts are built the same way.
        formatApiError("GET_BANNER")
    }

    private val bannerRequest: Lazy<String> = lazy {
        formatApiError("GET_BANNER")
    }

    private val contentAction: Lazy<String> = lazy {
        formatApiError("GET_CONTENT")
    }

    private val createCustomerAction: Lazy<String> = lazy {
        formatApiError("CREATE_CUSTOMER")
    }

    private val pointAction: Lazy<String> = lazy {
        formatApiError("GET_POINT")
    }

    private val cardNumberAction: Lazy<String> = lazy {
        formatApiError("GET_CARD_NUMBER")
    }

    private val registerCustomerAction: Lazy<String> = lazy {
        formatApiError("REGISTER_CUSTOMER")
    }

    private val additionalAuthAction: Lazy<String> = lazy {
        // The literal is the only input that differs between these API texts. It is passed to
        // formatApiError, which places it into the shared format.
        formatApiError("ADDITIONAL_AUTHENTICATION")
    }

    private val orderHistoryAction: Lazy<String> = lazy {
        formatApiError("GET_ORDER_HISTORY")
    }

    private val storeListAction: Lazy<String> = lazy {
        formatApiError("GET_STORE_LIST")
    }

    private val checkInAddPointAction: Lazy<String> = lazy {
        formatApiError("CHECK_IN_ADD_POINT")
    }

    private val couponListAction: Lazy<String> = lazy {
        formatApiError("GET_COUPON_LIST")
    }

    private val couponDetailAction: Lazy<String> = lazy {
        formatApiError("GET_COUPON_DETAIL")
    }

    private val useCouponAction: Lazy<String> = lazy {
        formatApiError("USE_COUPON_REQUEST")
    }

    private val tabsAction: Lazy<String> = lazy {
        formatApiError("GET_TABS")
    }

    private val validateCustomerAction: Lazy<String> = lazy {
        formatApiError("VALIDATE_CUSTOMER")
    }

    private val csrfTokenAction: Lazy<String> = lazy {
        formatApiError("GET_CSRF_TOKEN")
    }

    private val osaApiAction: Lazy<String> = lazy {
        formatApiError("OSA_API")
    }
    private val bookmarkAction: Lazy<String> = lazy {
        formatApiError("GET_BOOKMARK")
    }
    private val addBookmarkAction: Lazy<String> = lazy {
        formatApiError("ADD_BOOKMARK")
    }
    private val addBookmarkByOtherCodeAction: Lazy<String> = lazy {
        formatApiError("ADD_BOOKMARK_BY_OTHER_CODE")
    }
    private val deleteBookmarkAction: Lazy<String> = lazy {
        formatApiError("DEL_BOOKMARK")
    }
    private val addMultiBookmarkAction: Lazy<String> = lazy {
        formatApiError("ADD_MULTI_BOOKMARK")
    }
    private val pushNotificationGoodsListAction: Lazy<String> = lazy {
        formatApiError("GET_PUSH_NOTIFICATION_GOODS_LIST")
    }
    private val createLoginSessionAction: Lazy<String> = lazy {
        formatApiError("CREATE_LOGIN_SESSION")
    }
    private val createGuestSessionAction: Lazy<String> = lazy {
        formatApiError("CREATE_GUEST_SESSION")
    }
    private val reviewInfoAction: Lazy<String> = lazy {
        formatApiError("REVIEW_INFO")
    }
    private val fetchGoodsDetailByOtherCodeAction: Lazy<String> = lazy {
        formatApiError("FETCH_GOODS_DETAIL_BY_OTHER_CODE")
    }

    private val fetchCouponCountAction: Lazy<String> = lazy {
        // The identifier here is FETCH_COUPON_CNT, which is not the same spelling as the property
        // name. Callers who match on it must use the literal as written.
        formatApiError("FETCH_COUPON_CNT")
    }
    // </editor-fold>

    // <editor-fold desc="エラーメッセージのlazy">
    private val failLoginMessage: Lazy<String> = lazy {
        // Unlike the API texts above, these take no format arguments and return the resource
        // exactly as stored.
        context.getString(R.string.fail_login)
    }
    private val emptyMailAddressMessage: Lazy<String> = lazy {
        context.getString(R.string.error_mail_address_empty)
    }
    private val emptyPasswordMessage: Lazy<String> = lazy {
        context.getString(R.string.error_password_empty)
    }
    private val emptyPhoneNumberMessage: Lazy<String> = lazy {
        context.getString(R.string.error_phone_number_empty)
    }
    private val failLogoutMessage: Lazy<String> = lazy {
        context.getString(R.string.fail_logout)
    }
    private val networkErrorMessage: Lazy<String> = lazy {
        context.getString(R.string.network_error)
    }
    private val timeoutErrorMessage: Lazy<String> = lazy {
        context.getString(R.string.timeout_error)
    }
    private val unsubscribeMemberLogoutMessage: Lazy<String> = lazy {
        context.getString(R.string.unsubscribe_memeber_logout)
    }
    private val forceLogoutMessage: Lazy<String> = lazy {
        context.getString(R.string.force_logout)
    }
    private val failCheckinMessage: Lazy<String> = lazy {
        context.getString(R.string.fail_checkin)
    }
    private val failGetPointMessage: Lazy<String> = lazy {
        context.getString(R.string.fail_get_point)
    }

    /** The card lookup after additional authentication, sign-up or login found no member. */
    val addAuthNotMemberMessage: String by lazy { context.getString(R.string.add_auth_not_member) }
    /**
     * The 'by lazy' delegate makes the property return the cached String directly, so no getter
     * function is needed. The first read still triggers the lookup.
     */
    val signUpNotMemberMessage: String by lazy { context.getString(R.string.sign_up_not_member) }
    val loginNotMemberMessage: String by lazy { context.getString(R.string.login_not_member) }

    /** A page of the in-app browser could not be shown. */
    val webViewErrorMessage: String by lazy { context.getString(R.string.webview_error) }
    /**
     * Reads the same resource as webViewErrorMessage. It has its own lazy, so its lookup runs on
     * its own first read.
     */
    val webViewLoadError: String by lazy { context.getString(R.string.webview_error) }
    // </editor-fold>

    private fun formatApiError(id: String): String {
        // Uses getString with format arguments, so the id replaces the placeholder in
        // fail_api_error. For example, formatApiError("GET_TABS") returns that format with
        // GET_TABS filled in. A placeholder that is not a string conversion would make formatting
        // fail at the first read.
        return context.getString(R.string.fail_api_error, id)
    }

    /**
     * Each getter forces its lazy field. The first call per instance does the resource lookup, and
     * later calls return the same String.
     */
    fun getPopupContentAction(): String = popupContentAction.value
    fun getOsaApiAction(): String = osaApiAction.value
    fun getContentAction(): String = contentAction.value
    fun getBannerAction(): String = bannerAction.value

    fun getOrderHistoryAction(): String = orderHistoryAction.value
    fun getCreateCustomerAction(): String = createCustomerAction.value
    fun getRegisterCustomerAction(): String = registerCustomerAction.value
    fun getAdditionalAuthAction(): String = additionalAuthAction.value
    fun getStoreListAction(): String = storeListAction.value
    fun getCheckInAddPointAction(): String = checkInAddPointAction.value
    fun getCouponListAction(): String = couponListAction.value
    fun getCouponDetailAction(): String = couponDetailAction.value
    fun getUseCouponAction(): String = useCouponAction.value
    fun getTabsAction(): String = tabsAction.value
    fun getCsrfTokenAction(): String = csrfTokenAction.value
    fun getValidateCustomerAction(): String = validateCustomerAction.value
    fun getBookmarkAction(): String = bookmarkAction.value
    fun getAddBookmarkAction(): String = addBookmarkAction.value
    /**
     * The three getters from here do the same as the others; only the spacing before '=' differs.
     */
    fun getFetchCouponCountAction(): String  = fetchCouponCountAction.value
    fun getAddBookmarkByOtherCodeAction(): String  = addBookmarkByOtherCodeAction.value
    fun getFetchGoodsDetailByOtherCodeAction(): String  = fetchGoodsDetailByOtherCodeAction.value

    /**
     * Bookmark texts share the same pattern. Each getter maps to exactly one formatted identifier.
     */
    fun getDeleteBookmarkAction(): String = deleteBookmarkAction.value
    fun getAddMultiBookmarkAction(): String = addMultiBookmarkAction.value
    fun getPushNotificationGoodsListAction(): String = pushNotificationGoodsListAction.value
    fun getCreateLoginSessionAction(): String = createLoginSessionAction.value
    fun getCreateGuestSessionAction(): String = createGuestSessionAction.value
    fun getReviewInfoAction(): String = reviewInfoAction.value
    fun getPointAction(): String = pointAction.value
    fun getCardNumberAction(): String = cardNumberAction.value

    /**
     * Fixed-message getters start here. They return texts with no identifier, such as the login
     * failure text.
     */
    fun getFailLoginMessage(): String = failLoginMessage.value
    fun getEmptyMailAddressMessage(): String = emptyMailAddressMessage.value
    fun getEmptyPasswordMessage(): String = emptyPasswordMessage.value
    fun getEmptyPhoneNumberMessage(): String = emptyPhoneNumberMessage.value
    fun getFailLogoutMessage(): String = failLogoutMessage.value
    fun getNetworkErrorMessage(): String = networkErrorMessage.value
    fun getTimeoutErrorMessage(): String = timeoutErrorMessage.value
    fun getUnsubscribeMemberLogoutMessage(): String = unsubscribeMemberLogoutMessage.value
    fun getForceLogoutMessage(): String = forceLogoutMessage.value
    fun getFailCheckinMessage(): String = failCheckinMessage.value
    /**
     * Last getter; failGetPointMessage is resolved like the other fixed messages, on its first
     * call.
     */
    fun getFailGetPointMessage(): String = failGetPointMessage.value


}
