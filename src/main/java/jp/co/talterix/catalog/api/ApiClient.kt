/*
 * Funnels every public request through one pipeline: a method takes its endpoint group's service
 * from api, builds the Rx request, and passes it to call with the request's action text, the
 * caller's callbacks and a retry piece that can send the same request again under a new token.
 * call sorts each outcome into success, meta error, timeout or network failure. Meta errors go to
 * metaError, which either refreshes the token and then runs the retry piece, or maps the error
 * type to a message and an ErrorBehavior. requestCatalog gives each request's action text, which
 * is also its fallback failure message; metaStrings gives the shared timeout, network and logout
 * texts.
 */
package jp.co.talterix.catalog.api

import app.api.ApiRequestCatalog
import app.core.util.SchedulerProvider
import app.core.util.DefaultSchedulers
import app.network.RetrofitBuilder
import app.userdata.UserDataSource
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import jp.co.talterix.catalog.dao.OSAApiData
import jp.co.talterix.catalog.dao.ReviewType
import jp.co.talterix.catalog.model.api.AddAuthResult
import jp.co.talterix.catalog.model.api.AddBookmarksResult
import jp.co.talterix.catalog.model.api.AddPointResult
import jp.co.talterix.catalog.model.api.BannerResult
import jp.co.talterix.catalog.model.api.CardNumberResult
import jp.co.talterix.catalog.model.api.CheckinResult
import jp.co.talterix.catalog.model.api.ContentResult
import jp.co.talterix.catalog.model.api.CouponCntResult
import jp.co.talterix.catalog.model.api.CouponDetailResult
import jp.co.talterix.catalog.model.api.CouponListResult
import jp.co.talterix.catalog.model.api.CreateGuestSessionResult
import jp.co.talterix.catalog.model.api.CreateLoginSessionResult
import jp.co.talterix.catalog.model.api.CreateResult
import jp.co.talterix.catalog.model.api.CsrfTokenResult
import jp.co.talterix.catalog.model.api.GoodsDetailResult
import jp.co.talterix.catalog.model.api.LoginResult
import jp.co.talterix.catalog.model.api.MetaData
import jp.co.talterix.catalog.model.api.NothingResult
import jp.co.talterix.catalog.model.api.OrderHistoryResult
import jp.co.talterix.catalog.model.api.PointResult
import jp.co.talterix.catalog.model.api.PopupResult
import jp.co.talterix.catalog.model.api.PushNotificationGoodsListResult
import jp.co.talterix.catalog.model.api.ReviewInfoResult
import jp.co.talterix.catalog.model.api.StoreListResult
import jp.co.talterix.catalog.model.api.TabResult
import jp.co.talterix.catalog.model.api.UseCouponResult
import jp.co.talterix.catalog.model.api.ValidateCustomerResult
import jp.co.talterix.catalog.model.api.VersionResult
import jp.co.talterix.catalog.model.data.ErrorBehavior
import kotlinx.coroutines.Dispatchers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import java.io.IOException
import java.io.InterruptedIOException

/**
 * The shop's API in callback form. Each call runs on the IO scheduler and calls back on the main
 * thread: success when the meta code is 2xx, otherwise failure with a message for the user, from
 * the meta of the answer or of the error answer's body (timeout, where given, for timeouts);
 * onAfterTerminate runs last. A meta AccessTokenExpired
 * refreshes the access token and repeats the call through its retry piece; an HTTP 401 is
 * handled below, by the OkHttp client's CustomAuthenticator.
 */
class ApiClient(
    private val userDataSource: UserDataSource,
    private val requestCatalog: ApiRequestCatalog,
    private val metaStrings: ApiRequestCatalog
) {

    /**
     * call and refreshAccessToken both subscribe on this provider's io scheduler and observe on
     * its main-thread one, so every callback here runs on the main thread.
     */
    private val schedulers: SchedulerProvider = DefaultSchedulers()

    /**
     * One HTTP client, built here, backs every Retrofit service that api creates, so all endpoint
     * groups share its settings.
     */
    private val http = EcbApiBuilder(userDataSource, Dispatchers.IO).http

    /**
     * Holds one service per endpoint group, created on the group's first request and kept for the
     * client's life; only api touches it, and only under its own lock.
     */
    private val services = mutableMapOf<EndpointType, ApiService>()

    /**
     * Reads an error answer's body as NothingResult only to reach its meta;
     * KotlinJsonAdapterFactory lets Moshi fill Kotlin classes by reflection.
     */
    private val errorAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(NothingResult::class.java)

    /** Several endpoints share a path ("create", "get", ...): each group has its own base URL. */
    private fun api(endpoint: EndpointType): ApiService = synchronized(services) {
        // Because getOrPut runs inside the lock, two threads asking for the same group at once
        // still share one service.
        services.getOrPut(endpoint) {
            // Each service takes its group's path from endpointPath as its base, so a shared path
            // such as "get" resolves under that group.
            RetrofitBuilder(http, endpointPath(endpoint)).retrofit.create(ApiService::class.java)
        }
    }

    /**
     * Most groups derive their path from the enum name: PUSH_NOTIFICATION_GOODS_LIST is
     * lower-cased with hyphens for underscores, giving
     * "app/member/v1/push-notification-goods-list/". Renaming an enum constant that is not listed
     * here therefore changes its URL.
     */
    private fun endpointPath(endpoint: EndpointType): String = when (endpoint) {
        // NONE has no path of its own; it serves getOSACommonApi, which passes a URL with each
        // request.
        EndpointType.NONE -> ""
        // These two leave out the hyphen the derived form would add ("accesstoken", not
        // "access-token"), so they must stay explicit.
        EndpointType.ACCESS_TOKEN -> "app/member/v1/accesstoken/"
        EndpointType.ADD_AUTH -> "app/member/v1/addauth/"
        EndpointType.COUPON_CNT -> "app/member/v1/coupon-cnt/"
        else -> "app/member/v1/" + endpoint.name.lowercase().replace('_', '-') + "/"
    }

    /**
     * Subscribes the request and routes its outcome; through doAfterTerminate, onAfterTerminate
     * runs after whichever callback ran. Example: a reply with meta code 200 goes to success, a
     * meta code of 401 goes to metaError, and a thrown SocketTimeoutException goes to timeout when
     * one is given. The returned Disposable covers only this request, not a token refresh or retry
     * it may start.
     */
    private fun <T : Any> call(
        request: Single<T>,
        meta: (T) -> MetaData?,
        action: String,
        onAfterTerminate: () -> Unit,
        success: (T) -> Unit,
        failure: (String, ErrorBehavior) -> Unit,
        timeout: ((String) -> Unit)? = null,
        retry: ((String) -> Unit)? = null,
        onErrorContinue: (() -> Unit)? = null
    ): Disposable = request
        .subscribeOn(schedulers.io())
        .observeOn(schedulers.mainThread())
        .doAfterTerminate(onAfterTerminate)
        .subscribe({ result ->
            val metaData = meta(result)
            // A null meta counts as success, which is why getBookmark and getOSACommonApi pass {
            // null }: their answer is raw text. The range is inclusive, so 299 succeeds and 300
            // does not.
            if (metaData == null || metaData.code in 200..299) {
                success(result)
            } else {
                // An HTTP reply that arrives normally can still carry an error meta; it is handled
                // here just like an error answer.
                metaError(metaData, action, failure, retry)
            }
        }, { error ->
            val errorMeta = (error as? HttpException)?.let { errorMeta(it) }
            when {
                // An HTTP error whose body parses to a meta is treated like a meta error, so
                // AccessTokenExpired inside a 4xx body also leads to a refresh and retry.
                errorMeta != null -> metaError(errorMeta, action, failure, retry)
                // InterruptedIOException extends IOException, so both timeout branches must come
                // before the IOException branch, or timeouts would be reported as network errors.
                // Without a timeout callback, a timeout goes to failure with the same text.
                error is InterruptedIOException && timeout != null -> timeout(metaStrings.getTimeoutErrorMessage())
                error is InterruptedIOException -> failure(metaStrings.getTimeoutErrorMessage(), ErrorBehavior.Ignore)
                // Other I/O failures, such as a lost connection, report the shared network text
                // with ErrorBehavior.Ignore, since no meta was read.
                error is IOException -> failure(metaStrings.getNetworkErrorMessage(), ErrorBehavior.Ignore)
                else -> failure(action, ErrorBehavior.Ignore)
            }
            // onErrorContinue runs only on this error path, after failure or timeout; a meta error
            // inside a normal reply never reaches it.
            onErrorContinue?.invoke()
        })

    /** An error answer carries its meta in the body, as {meta{code, error_type, error_message}}. */
    private fun errorMeta(error: HttpException): MetaData? = try {
        // string() reads the body to its end, so it can be read only once. Any exception while
        // reading or parsing yields null, and call then moves on to the exception-type branches,
        // where an HttpException ends in failure with the action text.
        error.response()?.errorBody()?.string()?.let { errorAdapter.fromJson(it)?.meta }
    } catch (e: Exception) {
        null
    }

    /**
     * Chooses between a token refresh and a plain failure. Example: errorType "AccessTokenExpired"
     * with a retry piece starts refreshAccessToken. The same type with retry null, as for
     * createAccount, reaches failure with the server's message and ErrorBehavior.Ignore.
     */
    private fun metaError(meta: MetaData, action: String, failure: (String, ErrorBehavior) -> Unit, retry: ((String) -> Unit)?) {
        if (meta.errorType == "AccessTokenExpired" && retry != null) {
            // RetryWithNewToken wraps the retry piece as the callback that refreshAccessToken runs
            // with the new access token.
            refreshAccessToken(action, failure, RetryWithNewToken(retry))
        } else {
            failure(metaErrorMessage(meta, action), errorBehavior(meta.errorType))
        }
    }

    /**
     * Asks the ACCESS_TOKEN group for a new access token, using the stored refresh token rather
     * than the caller's token. This subscription is separate from the caller's Disposable and has
     * no onAfterTerminate.
     */
    private fun refreshAccessToken(action: String, failure: (String, ErrorBehavior) -> Unit, onAfterRefreshToken: (String) -> Unit) {
        api(EndpointType.ACCESS_TOKEN).refreshAccessToken(userDataSource.getRefreshToken())
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.mainThread())
            .subscribe({ result ->
                if (result.meta.code in 200..299) {
                    // The token is saved before onAfterRefreshToken runs, so the retry and any
                    // later read of userDataSource see the new token.
                    userDataSource.saveAccessToken(result.data.accessToken)
                    onAfterRefreshToken(result.data.accessToken)
                } else {
                    // A refused refresh maps its own meta, so AccessTokenInvalid or ForcedLogout
                    // here still yields ErrorBehavior.Logout. A thrown error falls back to the
                    // action text with Ignore.
                    failure(metaErrorMessage(result.meta, action), errorBehavior(result.meta.errorType))
                }
            }, { failure(action, ErrorBehavior.Ignore) })
    }

    /** The two logout types have fixed messages; otherwise the server's message, or the request's. */
    private fun metaErrorMessage(meta: MetaData, action: String): String = when (meta.errorType) {
        "AccessTokenInvalid" -> metaStrings.getUnsubscribeMemberLogoutMessage()
        "ForcedLogout" -> metaStrings.getForceLogoutMessage()
        else -> meta.errorMessage?.takeIf { it.isNotEmpty() } ?: action
    }

    /**
     * Only these five types map to a behavior; null or any other type, AccessTokenExpired
     * included, gives Ignore.
     */
    private fun errorBehavior(errorType: String?): ErrorBehavior = when (errorType) {
        "AccessTokenInvalid", "ForcedLogout" -> ErrorBehavior.Logout
        "RequestMutex" -> ErrorBehavior.MutexLock
        "OriginECCustomerError" -> ErrorBehavior.OriginECCustomerError
        "CsrfOverTime" -> ErrorBehavior.CsrfOverTime
        else -> ErrorBehavior.Ignore
    }

    /**
     * Adapts a message-only callback by dropping the ErrorBehavior, so Logout, MutexLock and the
     * other behaviors reach only callers of login and authorize, which take the two-argument form.
     */
    private fun plain(failure: (String) -> Unit): (String, ErrorBehavior) -> Unit = { message, _ -> failure(message) }

    /**
     * The retry piece captures every field except accessToken, because it supplies the new token
     * as the first argument; the action text is shared with genericRegisterUser.
     */
    fun registerUser(
        accessToken: String, mailAddress: String, password: String, phoneNumber: String,
        lastName: String, firstName: String, zip: String, sex: String,
        birthYear: String, birthMonth: String, birthDay: String,
        onAfterTerminate: () -> Unit = RegisterUserNoOp,
        success: (NothingResult) -> Unit, failure: (String) -> Unit, timeout: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.CUSTOMER).registerUser(accessToken, mailAddress, password, phoneNumber, lastName, firstName, zip, sex, birthYear, birthMonth, birthDay),
        { it.meta }, requestCatalog.getRegisterCustomerAction(), onAfterTerminate, success, plain(failure), timeout,
        RegisterUserRetry(this, mailAddress, password, phoneNumber, lastName, firstName, zip, sex, birthYear, birthMonth, birthDay, onAfterTerminate, success, failure, timeout)
    )

    /**
     * There is no token and no retry piece, so an AccessTokenExpired meta ends in failure, and a
     * timeout goes to failure with the timeout text.
     */
    fun createAccount(
        onAfterTerminate: () -> Unit = CreateAccountNoOp,
        success: (CreateResult) -> Unit,
        failure: (String) -> Unit = CreateAccountIgnoreError
    ): Disposable = call(
        api(EndpointType.CUSTOMER).createUser(), { it.meta }, requestCatalog.getCreateCustomerAction(),
        onAfterTerminate, success, plain(failure)
    )

    /**
     * failure receives the ErrorBehavior directly, so a caller can act on Logout or CsrfOverTime.
     * The message falls back to getFailLoginMessage when the server sends none.
     */
    internal fun login(
        accessToken: String, mailAddress: String, password: String, csrfToken: String, csrfTime: String,
        onAfterTerminate: () -> Unit = LoginNoOp,
        success: (LoginResult) -> Unit, failure: (String, ErrorBehavior) -> Unit, timeout: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.CUSTOMER).loginUser(accessToken, mailAddress, password, csrfToken, csrfTime),
        { it.meta }, requestCatalog.getFailLoginMessage(), onAfterTerminate, success, failure, timeout,
        LoginRetry(this, mailAddress, password, csrfToken, csrfTime, onAfterTerminate, success, failure, timeout)
    )

    /**
     * onBegin fills call's onAfterTerminate slot, so it runs after the result arrives, not before
     * the request.
     */
    fun getCsrfToken(
        accessToken: String,
        onBegin: () -> Unit = GetCsrfTokenAfterTerminate,
        onSucceed: (CsrfTokenResult) -> Unit, onError: (String) -> Unit, onTimeout: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.CSRF).getCsrfToken(accessToken), { it.meta }, requestCatalog.getCsrfTokenAction(),
        onBegin, onSucceed, plain(onError), onTimeout,
        GetCsrfTokenRetry(this, onBegin, onSucceed, onError, onTimeout)
    )

    fun validateCustomer(
        accessToken: String, customerInfo: String,
        onAfterTerminate: () -> Unit = ValidateCustomerNoOp,
        success: (ValidateCustomerResult) -> Unit, failure: (String) -> Unit, timeout: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.CUSTOMER).validateCustomer(accessToken, customerInfo), { it.meta },
        requestCatalog.getValidateCustomerAction(), onAfterTerminate, success, plain(failure), timeout,
        ValidateCustomerRetry(this, customerInfo, onAfterTerminate, success, failure, timeout)
    )

    fun genericRegisterUser(
        accessToken: String, customerInfo: String, csrfValue: String,
        onAfterTerminate: () -> Unit = GenericRegisterUserNoOp,
        success: (NothingResult) -> Unit, failure: (String) -> Unit, timeout: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.CUSTOMER).genericRegisterUser(accessToken, customerInfo, csrfValue), { it.meta },
        requestCatalog.getRegisterCustomerAction(), onAfterTerminate, success, plain(failure), timeout,
        GenericRegisterUserRetry(this, customerInfo, csrfValue, onAfterTerminate, success, failure, timeout)
    )

    fun getPushNotificationGoodsList(
        accessToken: String, listType: String, goodsListId: String,
        onAfterTerminate: () -> Unit = GetPushNotificationGoodsListAfterTerminate,
        success: (PushNotificationGoodsListResult) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.PUSH_NOTIFICATION_GOODS_LIST).pushNotificationGoodsList(accessToken, listType, goodsListId),
        { it.meta }, requestCatalog.getPushNotificationGoodsListAction(), onAfterTerminate, success, plain(failure), null,
        GetPushNotificationGoodsListRetry(this, listType, goodsListId, onAfterTerminate, success, failure)
    )

    /**
     * Here the no-argument success is the after-terminate callback and onSuccess receives the
     * result; getTab, getContent and the coupon calls use the same layout.
     */
    fun getPopupContent(
        accessToken: String,
        success: () -> Unit = GetPopupContentAfterTerminate,
        onSuccess: (PopupResult) -> Unit, onError: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.FEATURE).gePopupContent(accessToken), { it.meta }, requestCatalog.getPopupContentAction(),
        success, onSuccess, plain(onError), null, GetPopupContentRetry(this, success, onSuccess, onError)
    )

    fun createLoginSession(
        accessToken: String, sessionId: String, sessionKey: String, secureKey: String,
        onAfterTerminate: () -> Unit = CreateLoginSessionNoOp,
        success: (CreateLoginSessionResult) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.LOGIN_SESSION).createLoginSession(accessToken, sessionId, sessionKey, secureKey), { it.meta },
        requestCatalog.getCreateLoginSessionAction(), onAfterTerminate, success, plain(failure), null,
        CreateLoginSessionRetry(this, sessionId, sessionKey, secureKey, onAfterTerminate, success, failure)
    )

    fun createGuestSession(
        accessToken: String, sessionId: String, sessionKey: String,
        onAfterTerminate: () -> Unit = CreateGuestSessionNoOp,
        success: (CreateGuestSessionResult) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.GUEST_SESSION).createGuestSession(accessToken, sessionId, sessionKey), { it.meta },
        requestCatalog.getCreateGuestSessionAction(), onAfterTerminate, success, plain(failure), null,
        CreateGuestSessionRetry(this, sessionId, sessionKey, onAfterTerminate, success, failure)
    )

    fun checkin(
        accessToken: String, checkinId: String,
        onAfterTerminate: () -> Unit = CheckinNoOp,
        success: (CheckinResult) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.CHECKIN).checkin(accessToken, checkinId), { it.meta }, requestCatalog.getFailCheckinMessage(),
        onAfterTerminate, success, plain(failure), null, CheckinRetry(this, checkinId, onAfterTerminate, success, failure)
    )

    fun addpoint(
        accessToken: String,
        onAfterTerminate: () -> Unit = AddPointNoOp,
        success: (AddPointResult) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.CHECKIN).addPoint(accessToken), { it.meta }, requestCatalog.getCheckInAddPointAction(),
        onAfterTerminate, success, plain(failure), null, AddPointRetry(this, onAfterTerminate, success, failure)
    )

    fun getUserPoint(
        accessToken: String,
        onAfterTerminate: () -> Unit = GetUserPointNoOp,
        success: (PointResult) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.MEMBER_FEATURE).getUserPoint(accessToken), { it.meta }, requestCatalog.getPointAction(),
        onAfterTerminate, success, plain(failure), null, GetUserPointRetry(this, onAfterTerminate, success, failure)
    )

    /**
     * cType is not sent with the request; it only travels into the retry piece. onErrorContinue
     * runs after failure or timeout when the request itself errors.
     */
    fun getCardNumber(
        accessToken: String, cType: GetCardNumberType,
        onAfterTerminate: () -> Unit = GetCardNumberAfterTerminate,
        success: (CardNumberResult) -> Unit, failure: (String) -> Unit, timeout: (String) -> Unit,
        onErrorContinue: () -> Unit = GetCardNumberOnErrorContinue
    ): Disposable = call(
        api(EndpointType.MEMBER_FEATURE).getCardNumber(accessToken), { it.meta }, requestCatalog.getCardNumberAction(),
        onAfterTerminate, success, plain(failure), timeout,
        GetCardNumberRetry(this, cType, onAfterTerminate, success, failure, timeout, onErrorContinue), onErrorContinue
    )

    fun getHistoryList(
        accessToken: String,
        onAfterTerminate: () -> Unit = GetHistoryListAfterTerminate,
        success: (OrderHistoryResult) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.MEMBER_FEATURE).getOrderHistory(accessToken), { it.meta }, requestCatalog.getOrderHistoryAction(),
        onAfterTerminate, success, plain(failure), null, GetHistoryListRetry(this, onAfterTerminate, success, failure)
    )

    fun getTab(
        accessToken: String,
        success: () -> Unit = GetTabNoOp,
        onSuccess: (TabResult) -> Unit, onError: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.FEATURE).getTab(accessToken), { it.meta }, requestCatalog.getTabsAction(),
        success, onSuccess, plain(onError), null, GetTabRetry(this, success, onSuccess, onError)
    )

    fun getContent(
        accessToken: String, page: Int, tabKey: String,
        success: () -> Unit = GetContentAfterTerminate,
        onSuccess: (ContentResult) -> Unit, onError: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.FEATURE).getContent(accessToken, page, tabKey), { it.meta }, requestCatalog.getContentAction(),
        success, onSuccess, plain(onError), null, GetContentRetry(this, page, tabKey, success, onSuccess, onError)
    )

    fun getBanner(
        accessToken: String,
        onAfterTerminate: () -> Unit = GetBannerAfterTerminate,
        success: (BannerResult) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.FEATURE).getBanner(accessToken), { it.meta }, requestCatalog.getBannerAction(),
        onAfterTerminate, success, plain(failure), null, GetBannerRetry(this, onAfterTerminate, success, failure)
    )

    fun addBookmark(
        accessToken: String, goods: String,
        onAfterTerminate: () -> Unit = AddBookmarkNoOp,
        success: (NothingResult) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.BOOKMARK).addBookmark(accessToken, goods), { it.meta }, requestCatalog.getAddBookmarkAction(),
        onAfterTerminate, success, plain(failure), null, AddBookmarkRetry(this, goods, onAfterTerminate, success, failure)
    )

    fun addMultiBookmark(
        accessToken: String, goods: String,
        onAfterTerminate: () -> Unit = AddMultiBookmarkNoOp,
        success: (NothingResult) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.BOOKMARK).addMultiBookmark(accessToken, goods), { it.meta }, requestCatalog.getAddMultiBookmarkAction(),
        onAfterTerminate, success, plain(failure), null, AddMultiBookmarkRetry(this, goods, onAfterTerminate, success, failure)
    )

    fun addBookmarkByOtherCode(
        accessToken: String, code: String,
        onAfterTerminate: () -> Unit = AddBookmarkByOtherCodeNoOp,
        success: (AddBookmarksResult) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.BOOKMARK).addBookmarkByOtherCode(accessToken, code), { it.meta },
        requestCatalog.getAddBookmarkByOtherCodeAction(), onAfterTerminate, success, plain(failure), null,
        AddBookmarkByOtherCodeRetry(this, code, onAfterTerminate, success, failure)
    )

    /** The bookmark list comes as the server's JSON text; the caller parses it. */
    fun getBookmark(
        accessToken: String,
        onAfterTerminate: () -> Unit = GetBookmarkAfterTerminate,
        success: (String) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.BOOKMARK).getBookmark(accessToken), { null }, requestCatalog.getBookmarkAction(),
        onAfterTerminate, success, plain(failure), null, GetBookmarkRetry(this, onAfterTerminate, success, failure)
    )

    fun deleteBookmark(
        accessToken: String, goods: String,
        onAfterTerminate: () -> Unit = DeleteBookmarkNoOp,
        success: (NothingResult) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.BOOKMARK).deleteBookmark(accessToken, goods), { it.meta }, requestCatalog.getDeleteBookmarkAction(),
        onAfterTerminate, success, plain(failure), null, DeleteBookmarkRetry(this, goods, onAfterTerminate, success, failure)
    )

    /** Registration is best effort: its result and errors are ignored. */
    fun registerFcmToken(accessToken: String, fcmToken: String): Disposable = call(
        api(EndpointType.FCM).registerFcm(accessToken, fcmToken), { it.meta }, metaStrings.getNetworkErrorMessage(),
        {}, {}, plain(RegisterFcmTokenIgnoreError), RegisterFcmTokenIgnoreRetry
    )

    /**
     * With no retry piece and no timeout callback, a timeout reaches onError with the timeout
     * text, and the network text serves as the fallback message.
     */
    fun getAppVersion(
        platform: String,
        onBegin: () -> Unit = GetAppVersionAfterTerminate,
        onSucceed: (VersionResult) -> Unit,
        onError: (String) -> Unit = GetAppVersionFailure
    ): Disposable = call(
        api(EndpointType.VERSION).getVersion(platform), { it.meta }, metaStrings.getNetworkErrorMessage(),
        onBegin, onSucceed, plain(onError)
    )

    fun fetchGoodsDetailByOtherCode(
        accessToken: String, code: String,
        onAfterTerminate: () -> Unit = FetchGoodsDetailByOtherCodeNoOp,
        success: (GoodsDetailResult) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.GOODS).fetchGoodsDetailByOtherCode(accessToken, code), { it.meta },
        requestCatalog.getFetchGoodsDetailByOtherCodeAction(), onAfterTerminate, success, plain(failure), null,
        FetchGoodsDetailByOtherCodeRetry(this, code, onAfterTerminate, success, failure)
    )

    fun fetchCouponCnt(
        accessToken: String,
        onAfterTerminate: () -> Unit = FetchCouponCntNoOp,
        success: (CouponCntResult) -> Unit, failure: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.COUPON_CNT).fetchCouponCnt(accessToken), { it.meta }, requestCatalog.getFetchCouponCountAction(),
        onAfterTerminate, success, plain(failure), null, FetchCouponCntRetry(this, onAfterTerminate, success, failure)
    )

    /**
     * couponId may be null; it is passed through unchanged and kept as is for the retry.
     */
    fun getStoreList(
        accessToken: String, couponId: String?,
        onBegin: () -> Unit = GetStoreListNoOp,
        onSucceed: (StoreListResult) -> Unit, onError: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.STORE).getStoreList(accessToken, couponId), { it.meta }, requestCatalog.getStoreListAction(),
        onBegin, onSucceed, plain(onError), null, GetStoreListRetry(this, couponId, onBegin, onSucceed, onError)
    )

    /** A web page's API call: GET with params as the query, or POST with params as a JSON body. */
    fun getOSACommonApi(
        osaApiData: OSAApiData, params: String,
        onAfterTerminate: () -> Unit = GetOSACommonApiAfterTerminate,
        success: (String) -> Unit, failure: (String) -> Unit
    ): Disposable {
        // Only an exact string match with the Post method name sends a POST; any other value goes
        // out as GET.
        val request = if (osaApiData.method == MethodType.Post.methodName) {
            // params is sent as the JSON body exactly as given, even when it is empty.
            api(EndpointType.NONE).postOSACommon(osaApiData.url, params.toRequestBody("application/json".toMediaType()))
        } else {
            // Example: params "page=2" appends "?page=2" to the URL as given, without encoding;
            // empty params leave the URL untouched.
            api(EndpointType.NONE).getOSACommon(if (params.isEmpty()) osaApiData.url else "${osaApiData.url}?$params")
        }
        // No meta is read, so any reply that arrives counts as success and is handed over as text.
        return call(request, { null }, requestCatalog.getOsaApiAction(), onAfterTerminate, success, plain(failure), null,
            GetOSACommonApiRetry(this, osaApiData, params, onAfterTerminate, success, failure))
    }

    /**
     * As with login, failure receives the ErrorBehavior; the passcode is captured for the retry.
     */
    internal fun authorize(
        accessToken: String, passcode: String,
        onAfterTerminate: () -> Unit = AuthorizeNoOp,
        success: (AddAuthResult) -> Unit, failure: (String, ErrorBehavior) -> Unit, timeout: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.ADD_AUTH).authorize(accessToken, passcode), { it.meta }, requestCatalog.getAdditionalAuthAction(),
        onAfterTerminate, success, failure, timeout, AuthorizeRetry(this, passcode, onAfterTerminate, success, failure, timeout)
    )

    /**
     * A failed logout reports getFailLogoutMessage unless the server sends its own message.
     */
    fun logout(
        accessToken: String,
        onAfterTerminate: () -> Unit = LogoutNoOp,
        success: (NothingResult) -> Unit, failure: (String) -> Unit, timeout: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.CUSTOMER).logout(accessToken), { it.meta }, requestCatalog.getFailLogoutMessage(),
        onAfterTerminate, success, plain(failure), timeout, LogoutRetry(this, onAfterTerminate, success, failure, timeout)
    )

    fun getCouponList(
        accessToken: String,
        success: () -> Unit = GetCouponListAfterTerminate,
        onSuccess: (CouponListResult) -> Unit, onError: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.COUPON).getCouponList(accessToken), { it.meta }, requestCatalog.getCouponListAction(),
        success, onSuccess, plain(onError), null, GetCouponListRetry(this, success, onSuccess, onError)
    )

    fun getCouponDetail(
        accessToken: String, couponId: String,
        success: () -> Unit = GetCouponDetailAfterTerminate,
        onSuccess: (CouponDetailResult) -> Unit, onError: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.COUPON).getCouponDetail(accessToken, couponId), { it.meta }, requestCatalog.getCouponDetailAction(),
        success, onSuccess, plain(onError), null, GetCouponDetailRetry(this, couponId, success, onSuccess, onError)
    )

    fun useCoupon(
        accessToken: String, couponId: String, store: String,
        success: () -> Unit = UseCouponNoOp,
        onSuccess: (UseCouponResult) -> Unit, onError: (String) -> Unit
    ): Disposable = call(
        api(EndpointType.COUPON).useCoupon(accessToken, couponId, store), { it.meta }, requestCatalog.getUseCouponAction(),
        success, onSuccess, plain(onError), null, UseCouponRetry(this, couponId, store, success, onSuccess, onError)
    )

    /**
     * reviewType is sent as its enum constant name, so renaming a ReviewType constant changes the
     * request.
     */
    fun getReviewInfo(
        accessToken: String,
        onAfterTerminate: () -> Unit = GetReviewInfoNoOp,
        success: (ReviewInfoResult) -> Unit, failure: (String) -> Unit,
        reviewType: ReviewType
    ): Disposable = call(
        api(EndpointType.REVIEW).getReviewInfo(accessToken, reviewType.name), { it.meta }, requestCatalog.getReviewInfoAction(),
        onAfterTerminate, success, plain(failure), null, GetReviewInfoRetry(this, onAfterTerminate, success, failure, reviewType)
    )
}
