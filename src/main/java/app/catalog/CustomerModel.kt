/*
 * Keeps a customer's account and session work in one place: each public fetch, add, login or
 * register method reads the stored access token, calls ApiClient with success, error and timeout
 * callbacks, and turns the answer into an emission on one of many PublishSubjects that screens
 * reach through the matching get method. Account setup runs initCustomer, which may create an
 * account, then fetchInitialData, which waits for both the card number and the review info before
 * reporting through getCustomerCreated. Login, registration and authorization end in
 * completeLogin, which marks the member and opens a web login session whose cookies are stored.
 * Logout runs logoutUsecase and clears cookies on a background coroutine, and resetState renews
 * subjects that complete or must start afresh. Because these are PublishSubjects, a subscriber
 * only sees values sent after it subscribes.
 */
package app.catalog

import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

import java.util.Date
import java.util.HashMap

import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.api.ApiClient
import jp.co.talterix.catalog.api.GetCardNumberType
import jp.co.talterix.catalog.api.LogoutSequence
import jp.co.talterix.catalog.config.DomainConfig
import jp.co.talterix.catalog.dao.FCMReceivedData
import jp.co.talterix.catalog.dao.MemberStatus
import jp.co.talterix.catalog.dao.ReviewType
import app.storage.CardNumberStore
import jp.co.talterix.catalog.model.api.AddAuthResult
import jp.co.talterix.catalog.model.api.AddBookmarksResult
import jp.co.talterix.catalog.model.api.AddPointData
import jp.co.talterix.catalog.model.api.AddPointResult
import jp.co.talterix.catalog.model.api.BannerData
import jp.co.talterix.catalog.model.api.BannerResult
import jp.co.talterix.catalog.model.api.Bookmarks
import jp.co.talterix.catalog.model.api.CardNumberData
import jp.co.talterix.catalog.model.api.CardNumberResult
import jp.co.talterix.catalog.model.api.CheckinData
import jp.co.talterix.catalog.model.api.CheckinResult
import jp.co.talterix.catalog.model.api.CouponCntData
import jp.co.talterix.catalog.model.api.CouponCntResult
import jp.co.talterix.catalog.model.api.CreateGuestSessionResult
import jp.co.talterix.catalog.model.api.CreateLoginSessionResult
import jp.co.talterix.catalog.model.api.CreateResult
import jp.co.talterix.catalog.model.api.GoodsDetail
import jp.co.talterix.catalog.model.api.GoodsDetailResult
import jp.co.talterix.catalog.model.api.LoginResult
import jp.co.talterix.catalog.model.api.LoginSessionAdditionals
import jp.co.talterix.catalog.model.api.NothingResult
import jp.co.talterix.catalog.model.api.OrderHistoryData
import jp.co.talterix.catalog.model.api.OrderHistoryResult
import jp.co.talterix.catalog.model.api.PointResult
import jp.co.talterix.catalog.model.api.ReviewInfoResult
import jp.co.talterix.catalog.model.api.ValidateCustomerData
import jp.co.talterix.catalog.model.api.ValidateCustomerResult
import jp.co.talterix.catalog.model.data.BookmarkErrorData
import jp.co.talterix.catalog.model.data.CustomErrorType
import jp.co.talterix.catalog.model.data.CustomerCardData
import jp.co.talterix.catalog.model.data.CustomerPointData
import jp.co.talterix.catalog.model.data.ErrorBehavior
import jp.co.talterix.catalog.model.data.ErrorData
import jp.co.talterix.catalog.model.data.GoodsDetailErrorData
import app.api.ApiRequestCatalog
import app.userdata.QrCodeGenerator
import app.userdata.UserDataSource
import app.tracker.Tracker
import app.tracker.TrackingEvent
import app.tracking.TrackingHelper
import jp.co.talterix.catalog.tracker.crash.CrashTracker
import app.member.MemberLogout
import app.member.MemberStateUsecase
import jp.co.talterix.catalog.util.CustomerCodeHelper
import app.core.util.SessionCookieSync
import android.webkit.CookieManager

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.kodein.di.generic.instance

class CustomerModel {

    /**
     * The three constructor-supplied collaborators: memberDataSource holds the stored card data
     * and logged-in flag, memberStatusUsecase decides whether the status is NONE or MEMBER, and
     * logoutUsecase does the local logout work.
     */
    private val memberDataSource: CardNumberStore
    private val memberStatusUsecase: MemberStateUsecase
    private val logoutUsecase: MemberLogout

    constructor(memberDataSource: CardNumberStore, memberStatusUsecase: MemberStateUsecase, logoutUsecase: MemberLogout) {
        this.memberDataSource = memberDataSource
        this.memberStatusUsecase = memberStatusUsecase
        this.logoutUsecase = logoutUsecase
    }

    /**
     * Resolved from the application's Kodein container on first use rather than at construction,
     * so building this class does not itself look up these bindings.
     */
    private val customerCardService: QrCodeGenerator by MyApplication.kodein.instance()

    private val userDataService: UserDataSource by MyApplication.kodein.instance()

    private val apiClient: ApiClient by MyApplication.kodein.instance()

    private val tracker: Tracker by MyApplication.kodein.instance()

    private val crashTracker: CrashTracker by MyApplication.kodein.instance()

    /**
     * Shared error channel for most calls; each ErrorData is tagged with the name of the operation
     * that failed, such as login or getCardNumber, so one subscriber can tell failures apart.
     */
    private val mOnError = PublishSubject.create<ErrorData>()
    /**
     * Only genericRegisterUser's timeout is sent here; every other timeout in this class goes to
     * mOnError.
     */
    private val mOnNetworkError = PublishSubject.create<ErrorData>()

    /**
     * A var because fetchInitialData completes it after its first result and a completed subject
     * ignores further values; resetState swaps in a fresh one, so subscribers must call
     * getCustomerCreated again after a reset.
     */
    private var mCustomerCreated = PublishSubject.create<Boolean>()

    /**
     * Created anew by each fetchInitialData call; reading either before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mReviewInfoFetched: PublishSubject<Boolean>
    private lateinit var mCardNumberFetched: PublishSubject<Boolean>

    /**
     * A var so resetState can hand out a fresh subject.
     */
    private var mLogout = PublishSubject.create<Boolean>()
    private val mAdditionalAuthentication = PublishSubject.create<Boolean>()
    private val mIsLogin = PublishSubject.create<Boolean>()
    private val mIsWebLogin = PublishSubject.create<Boolean>()
    private val mUserPoint = PublishSubject.create<CustomerPointData>()
    private val mCardData = PublishSubject.create<CustomerCardData>()
    private val mCheckIn = PublishSubject.create<CheckinData>()
    private val mCheckInPoint = PublishSubject.create<AddPointData>()
    private val mOrderHistory = PublishSubject.create<List<OrderHistoryData>>()
    /**
     * Cache for fetchOrderHistory; an empty list counts as not cached, and resetState empties it.
     */
    private var orderHistoryList: List<OrderHistoryData> = emptyList()
    private val mBookmarksRawResponse = PublishSubject.create<String>()
    private val mAddBookmark = PublishSubject.create<Unit>()
    private val mAddBookmarkByOtherCode = PublishSubject.create<Unit>()

    private val mFetchGoodsDetailByOtherCode = PublishSubject.create<GoodsDetail>()
    private val mFetchCouponCnt = PublishSubject.create<CouponCntData>()

    /**
     * The bookmark and goods-detail error types carry the goods or code that was sent, so a screen
     * can match a failure to the item it concerns.
     */
    private val mDeleteBookmarkError = PublishSubject.create<BookmarkErrorData>()
    private val mAddBookmarkError = PublishSubject.create<BookmarkErrorData>()
    private val mAddBookmarkByOtherCodeError = PublishSubject.create<BookmarkErrorData>()
    private val mFetchGoodsDetailByOtherCodeError = PublishSubject.create<GoodsDetailErrorData>()
    private val mFetchCouponCntError = PublishSubject.create<ErrorData>()

    /**
     * Time of the last successful bookmark add, multi-add, add-by-code or delete; it stays null
     * until one of those succeeds.
     */
    var lastUpdated: Date? = null

    private val mMemberBanner = PublishSubject.create<BannerData>()
    private val mValidateCustomer = PublishSubject.create<ValidateCustomerData>()
    private val mOnCsrfOverTime = PublishSubject.create<ErrorData>()
    private val mBackorder = PublishSubject.create<String>()
    private val mLimitedStock = PublishSubject.create<String>()
    private val mPriceCut = PublishSubject.create<String>()

    private val mMemberCardData = PublishSubject.create<CardNumberData>()

    /**
     * Set only when login answers that additional authentication is needed; clearMailAddress sets
     * it back to null.
     */
    var mailAddress: String? = null
        private set

    /**
     * Starts false and becomes true after either a guest or a login web session is created, so
     * true means a web session exists, not that the user is a member; mIsWebLogin tells the two
     * apart. postValue lets that update come from a non-main thread.
     */
    private val loginState: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Read-only view of the same loginState object.
     */
    private val loginStateLiveData: LiveData<Boolean> = loginState

    /**
     * Copied from the review info answer in fetchReviewInfo and set to false when that call fails.
     */
    var reviewAppeal: Boolean = false
        private set

    /**
     * Handle to the combineLatest subscription in fetchInitialData; onSubscribe assigns it before
     * any onNext or onError can use it.
     */
    private lateinit var disposable: Disposable

    fun getCheckIn(): Observable<CheckinData> = mCheckIn

    fun getCheckInPoint(): Observable<AddPointData> = mCheckInPoint

    /**
     * The stored logged-in and member flags are written first, then createLoginSession and the
     * mIsLogin emission both consult isMember(). createLoginSession works asynchronously, so
     * mIsLogin fires before the web session's cookies are saved, and it sends the value of
     * isMember() rather than a fixed true.
     */
    private fun completeLogin(clearSessionId: Boolean = false) {
        memberDataSource.setLoggedIn(true)
        userDataService.setMember(true)
        createLoginSession(clearSessionId)
        mIsLogin.onNext(isMember())
    }

    fun validateCustomer(customerInfo: String) {
        val accessToken = userDataService.accessToken
        // Each call owns a fresh CompositeDisposable: the lambda passed ahead of the result
        // handler disposes it, and the request's Disposable is added to it so that dispose also
        // ends the request.
        val compositeDisposable = CompositeDisposable()
        apiClient.validateCustomer(accessToken, customerInfo, { compositeDisposable.dispose() }, { result: ValidateCustomerResult ->
            mValidateCustomer.onNext(
                ValidateCustomerData(
                    result.data.validate_result,
                    result.data.error_info,
                    result.data.csrf_value
                )
            )
        }, { errorMessage: String ->
            mOnError.onNext(ErrorData.error("validateCustomer", errorMessage))
        }, { timeoutMessage: String ->
            mOnError.onNext(ErrorData.timeout("validateCustomer", timeoutMessage))
        }).addTo(compositeDisposable)
    }

    fun getCustomerCreated(): Observable<Boolean> = mCustomerCreated

    fun getDeleteBookmarkError(): Observable<BookmarkErrorData> = mDeleteBookmarkError

    fun getFetchCouponCnt(): Observable<CouponCntData> = mFetchCouponCnt

    fun getFetchCouponCntError(): Observable<ErrorData> = mFetchCouponCntError

    fun getFetchGoodsDetailByOtherCode(): Observable<GoodsDetail> = mFetchGoodsDetailByOtherCode

    fun getFetchGoodsDetailByOtherCodeError(): Observable<GoodsDetailErrorData> = mFetchGoodsDetailByOtherCodeError

    fun getBackorder(): Observable<String> = mBackorder

    fun getLimitedStock(): Observable<String> = mLimitedStock

    fun getPriceCut(): Observable<String> = mPriceCut

    /**
     * Loads the goods list for a push notification and sends it on mLimitedStock as a JSON string;
     * fetchPriceCut and fetchBackorder do the same for their own subjects and error tags.
     */
    fun fetchLimitedStock(type: String, goodsListId: String) {
        fetchPushNotificationGoodsList(type, goodsListId, { result ->
            val json = Gson().toJson(result)
            mLimitedStock.onNext(json)
        }, { errorMessage ->
            mOnError.onNext(ErrorData.error("getLimitedStock", errorMessage.toString()))
        })
    }

    /**
     * Emits true only for MemberStatus.MEMBER; NONE and any other status emit false.
     */
    fun checkLoginStatus() {
        mIsLogin.onNext(memberStatusUsecase.getMemberStatus() == MemberStatus.MEMBER)
    }

    fun getLogout(): Observable<Boolean> = mLogout

    /**
     * Hands out the mutable LiveData itself, so callers can set it; getLoginStateLiveData gives
     * the read-only view of the same object.
     */
    fun getLoginState(): MutableLiveData<Boolean> = loginState

    fun getMemberBanner(): Observable<BannerData> = mMemberBanner

    /**
     * On success mAddBookmark fires and lastUpdated is set; on failure the error carries the goods
     * string so the subscriber knows which item failed.
     */
    fun addBookmark(goods: String) {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.addBookmark(accessToken, goods, { compositeDisposable.dispose() }, { _: NothingResult ->
            mAddBookmark.onNext(Unit)
            lastUpdated = Date()
        }, { errorMessage: String ->
            mAddBookmarkError.onNext(BookmarkErrorData(goods, ErrorData.error("addBookmark", errorMessage)))
        }).addTo(compositeDisposable)
    }

    fun fetchMemberBanner() {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.getBanner(accessToken, { compositeDisposable.dispose() }, { result: BannerResult ->
            mMemberBanner.onNext(result.data)
        }, { error: String ->
            mOnError.onNext(ErrorData.error("getMemberBanner", error))
        }).addTo(compositeDisposable)
    }

    fun addBookmarkByOtherCode(code: String) {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.addBookmarkByOtherCode(accessToken, code, { compositeDisposable.dispose() }, { result: AddBookmarksResult ->
            mAddBookmarkByOtherCode.onNext(Unit)
            lastUpdated = Date()
            val data: Bookmarks? = result.data
            if (data != null) {
                // Tracked only when the answer has data; its goods are joined with commas, so
                // goods A and B are sent as "A,B".
                tracker.trackEvent(TrackingEvent.BOOKMARK, data.goods.joinToString(","))
            }
        }, { errorMessage: String ->
            mAddBookmarkByOtherCodeError.onNext(
                BookmarkErrorData(code, ErrorData.error("addBookmarkByOtherCode", errorMessage))
            )
        }).addTo(compositeDisposable)
    }

    fun getMemberCardData(): Observable<CardNumberData> = mMemberCardData

    /**
     * Posts the check-in point grant and sends the resulting AddPointData on mCheckInPoint;
     * failures are tagged addCheckInPoint.
     */
    fun addCheckInPoint() {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.addpoint(accessToken, { compositeDisposable.dispose() }, { result: AddPointResult ->
            mCheckInPoint.onNext(result.data)
        }, { errorMessage: String ->
            mOnError.onNext(ErrorData.error("addCheckInPoint", errorMessage))
        }).addTo(compositeDisposable)
    }

    fun getOnCsrfOverTime(): Observable<ErrorData> = mOnCsrfOverTime

    /**
     * Shares mAddBookmark with addBookmark, so that subscriber cannot tell which of the two
     * succeeded; unlike addBookmark, its failure goes to the general mOnError without the goods
     * string.
     */
    fun addMultiBookmark(goods: String) {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.addMultiBookmark(accessToken, goods, { compositeDisposable.dispose() }, { _: NothingResult ->
            mAddBookmark.onNext(Unit)
            lastUpdated = Date()
        }, { errorMessage: String ->
            mOnError.onNext(ErrorData.error("addMultiBookmark", errorMessage))
        }).addTo(compositeDisposable)
    }

    fun getOnError(): Observable<ErrorData> = mOnError

    /**
     * Sends an auth code; success completes login. An OriginECCustomerError answer is not shown as
     * an error but retried as a card number lookup of type ADD_AUTH with the web session id
     * cleared, which logs in if the card data says isLogin.
     */
    fun authorize(authCode: String) {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.authorize(accessToken, authCode, { compositeDisposable.dispose() }, { _: AddAuthResult ->
            completeLogin()
        }, { error: String, errorBehavior: ErrorBehavior ->
            if (errorBehavior == ErrorBehavior.OriginECCustomerError) {
                fetchCardNumberAndLogin(GetCardNumberType.ADD_AUTH, true)
            } else {
                mOnError.onNext(ErrorData.error("auth", error))
            }
        }, { timeout: String ->
            mOnError.onNext(ErrorData.timeout("auth", timeout))
        }).addTo(compositeDisposable)
    }

    fun getOnNetworkError(): Observable<ErrorData> = mOnNetworkError

    /**
     * Sends the check-in id; the CheckinData answer goes out on mCheckIn and failures are tagged
     * checkIn on mOnError.
     */
    fun checkIn(id: String) {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.checkin(accessToken, id, { compositeDisposable.dispose() }, { result: CheckinResult ->
            mCheckIn.onNext(result.data)
        }, { error: String ->
            mOnError.onNext(ErrorData.error("checkIn", error))
        })
    }

    fun getOrderHistory(): Observable<List<OrderHistoryData>> = mOrderHistory

    fun clearMailAddress() {
        mailAddress = null
    }

    /**
     * Example: after a load that returned three orders, fetchOrderHistory(false) re-emits those
     * three without a request, while fetchOrderHistory(true) always asks the server; a load that
     * returned no orders leaves the cache empty, so the next call fetches again.
     */
    fun fetchOrderHistory(forceRefresh: Boolean) {
        // Serve the cached list unless a refresh is requested or nothing is cached yet
        if (!forceRefresh && orderHistoryList.isNotEmpty()) {
            mOrderHistory.onNext(orderHistoryList)
            return
        }
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.getHistoryList(accessToken, { compositeDisposable.dispose() }, { result: OrderHistoryResult ->
            orderHistoryList = result.data
            mOrderHistory.onNext(orderHistoryList)
        }, { error: String ->
            mOnError.onNext(ErrorData.error("getOrderHistory", error))
        }).addTo(compositeDisposable)
    }

    /**
     * Guests only: members return at once, as createLoginSession handles their web session.
     */
    fun createGuestSession() {
        if (isMember()) {
            return
        }
        val accessToken = userDataService.accessToken
        val webSessionId = userDataService.getWebSessionId()
        val deviceId = userDataService.getDeviceId()
        val compositeDisposable = CompositeDisposable()
        apiClient.createGuestSession(accessToken, webSessionId, deviceId, { compositeDisposable.dispose() }, { result: CreateGuestSessionResult ->
            SessionCookieSync().saveGuestCookies(userDataService, result.data)
            tracker.setLoginStatus(false)
            tracker.setUserId(null)
            getLoginState().postValue(true)
            mIsWebLogin.onNext(false)
        }, { errorMessage: String ->
            mOnError.onNext(ErrorData.error("getWebSession", errorMessage))
        }).addTo(compositeDisposable)
    }

    fun fetchPriceCut(type: String, goodsListId: String) {
        fetchPushNotificationGoodsList(type, goodsListId, { result ->
            val json = Gson().toJson(result)
            mPriceCut.onNext(json)
        }, { errorMessage ->
            mOnError.onNext(ErrorData.error("getPriceCut", errorMessage.toString()))
        })
    }

    /**
     * Builds the QR bitmap for the card; when createQrBitmap returns null nothing is sent, so
     * subscribers get no value for that string.
     */
    fun generateCardData(qrCodeString: String) {
        val bitmap: Bitmap? = customerCardService.createQrBitmap(qrCodeString)
        if (bitmap != null) {
            mCardData.onNext(CustomerCardData(qrCodeString, bitmap))
        }
    }

    /**
     * Shared by fetchLimitedStock, fetchPriceCut and fetchBackorder; the callbacks take Any so
     * each caller can serialize the data itself and turn the error into text with toString.
     */
    private fun fetchPushNotificationGoodsList(
        type: String,
        goodsListId: String,
        onSuccess: (Any) -> Unit,
        onFailure: (Any) -> Unit
    ) {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.getPushNotificationGoodsList(accessToken, type, goodsListId, { compositeDisposable.dispose() }, { result ->
            // The page's list takes the goods array, not the whole answer with its meta.
            onSuccess(result.data)
        }, { errorMessage ->
            onFailure(errorMessage)
        }).addTo(compositeDisposable)
    }

    /**
     * Deleting has no success subject: only lastUpdated changes, and failures go to
     * mDeleteBookmarkError with the goods string.
     */
    fun deleteBookmark(goods: String) {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.deleteBookmark(accessToken, goods, { compositeDisposable.dispose() }, { _: NothingResult ->
            lastUpdated = Date()
        }, { errorMessage: String ->
            mDeleteBookmarkError.onNext(BookmarkErrorData(goods, ErrorData.error("deleteBookmark", errorMessage)))
        }).addTo(compositeDisposable)
    }

    /**
     * Reads the review info for ReviewType.AppLaunch and calls exactly one of onSuccess or
     * onFailure per answer, which fetchInitialData relies on to emit into mReviewInfoFetched.
     */
    private fun fetchReviewInfo(onSuccess: () -> Unit, onFailure: () -> Unit) {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.getReviewInfo(accessToken, { compositeDisposable.dispose() }, { result: ReviewInfoResult ->
            reviewAppeal = result.data.reviewAppeal
            onSuccess()
        }, { errorMessage: String ->
            reviewAppeal = false
            mOnError.onNext(ErrorData.error("getReviewInfo", errorMessage))
            onFailure()
        }, ReviewType.AppLaunch).addTo(compositeDisposable)
    }

    /**
     * Coupon count has its own error subject, so its failures never reach mOnError.
     */
    fun fetchCouponCnt() {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.fetchCouponCnt(accessToken, { compositeDisposable.dispose() }, { result: CouponCntResult ->
            mFetchCouponCnt.onNext(result.data)
        }, { errorMessage: String ->
            mFetchCouponCntError.onNext(ErrorData.error("fetchCouponCnt", errorMessage))
        }).addTo(compositeDisposable)
    }

    /**
     * Runs once an account exists. Fresh subjects are made for this run, and the combined
     * subscription is set up before anything is sent into them, because a PublishSubject drops
     * values sent before a subscriber arrives.
     */
    private fun fetchInitialData() {
        mReviewInfoFetched = PublishSubject.create<Boolean>()
        mCardNumberFetched = PublishSubject.create<Boolean>()
        // Reports the customer as created once both the card number and the review info have been fetched
        Observable.combineLatest(mCardNumberFetched, mReviewInfoFetched) { t1: Boolean, t2: Boolean -> t1 && t2 }
            .subscribe(object : Observer<Boolean> {
                override fun onComplete() {}

                // combineLatest emits only after both sources have sent a value; the first such
                // emission sends true on mCustomerCreated, completes it and disposes the
                // subscription, so later values are not seen.
                override fun onNext(t: Boolean) {
                    mCustomerCreated.onNext(true)
                    mCustomerCreated.onComplete()
                    disposable.dispose()
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                // An error from either source reports false instead, with the same completion and
                // disposal.
                override fun onError(e: Throwable) {
                    mCustomerCreated.onNext(false)
                    mCustomerCreated.onComplete()
                    disposable.dispose()
                }
            })
        // A missing record and an empty card number both take the fetch branch; a stored card
        // number such as "1234" marks the card step done at once.
        val cardNumber = memberDataSource.load()?.cardNumber ?: ""
        if (cardNumber.isEmpty()) {
            // Type MEMBER has no not-a-member message in fetchCardNumberAndLogin, so an answer
            // with isLogin false ends without an error; completion is passed in the slot the other
            // calls use for their dispose step.
            fetchCardNumberAndLogin(GetCardNumberType.MEMBER, completion = {
                mCardNumberFetched.onNext(true)
                mCardNumberFetched.onComplete()
            })
        } else {
            // Sent synchronously, before the review info can arrive; combineLatest holds this
            // value until mReviewInfoFetched emits.
            mCardNumberFetched.onNext(true)
            mCardNumberFetched.onComplete()
        }
        fetchReviewInfo({
            mReviewInfoFetched.onNext(true)
            mReviewInfoFetched.onComplete()
        }, {
            // A failed review fetch still emits, so the combine step is not left waiting.
            mReviewInfoFetched.onNext(false)
            mReviewInfoFetched.onComplete()
        })
        // Started without waiting for the two fetches above.
        registerFcmToken()
    }

    /**
     * Looks up goods detail from another code; a failure carries that code so the screen can tell
     * which lookup failed.
     */
    fun fetchGoodsDetailByOtherCode(code: String) {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.fetchGoodsDetailByOtherCode(accessToken, code, { compositeDisposable.dispose() }, { result: GoodsDetailResult ->
            mFetchGoodsDetailByOtherCode.onNext(result.data)
        }, { errorMessage: String ->
            mFetchGoodsDetailByOtherCodeError.onNext(
                GoodsDetailErrorData(code, ErrorData.error("fetchGoodsDetailByOtherCode", errorMessage))
            )
        }).addTo(compositeDisposable)
    }

    fun getUserPoint(): Observable<CustomerPointData> = mUserPoint

    /**
     * Only members get a login session. With clearSessionId true an empty web session id is sent
     * instead of the stored one; the fallback logins in authorize and login ask for this through
     * fetchCardNumberAndLogin.
     */
    fun createLoginSession(clearSessionId: Boolean = false) {
        if (!isMember()) {
            return
        }
        val accessToken = userDataService.accessToken
        val webSessionId = if (clearSessionId) "" else userDataService.getWebSessionId()
        val deviceId = userDataService.getDeviceId()
        val loginId = userDataService.getLoginId()
        val compositeDisposable = CompositeDisposable()
        apiClient.createLoginSession(accessToken, webSessionId, deviceId, loginId, { compositeDisposable.dispose() }, { result: CreateLoginSessionResult ->
            SessionCookieSync().saveLoginCookies(userDataService, result.data)
            tracker.setLoginStatus(true)
            val additionalData: LoginSessionAdditionals? = result.additionalData
            tracker.setUserId(additionalData?.userId)
            getLoginState().postValue(true)
            mIsWebLogin.onNext(true)
        }, { errorMessage: String ->
            mOnError.onNext(ErrorData.error("getWebSession", errorMessage))
        }).addTo(compositeDisposable)
    }

    /**
     * Sends the points as text made with toString, together with the expiry, on mUserPoint.
     */
    fun fetchUserPoint() {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.getUserPoint(accessToken, { compositeDisposable.dispose() }, { result: PointResult ->
            mUserPoint.onNext(CustomerPointData(result.data.point.toString(), result.data.expire))
        }, { error: String ->
            mOnError.onNext(ErrorData.error("getUserPoint", error))
        })
    }

    fun getValidateCustomer(): Observable<ValidateCustomerData> = mValidateCustomer

    /**
     * Unlike fetchCardNumberAndLogin this only stores and publishes the card data and never logs
     * in. save runs before onNext, so when it throws the exception is recorded with crashTracker
     * and nothing is sent for that answer. The final callback republishes whatever card data
     * memberDataSource already holds.
     */
    fun fetchCardNumber(type: GetCardNumberType, completion: () -> Unit = {}) {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.getCardNumber(accessToken, type, {
            // Completion runs before the disposable is disposed.
            completion()
            compositeDisposable.dispose()
        }, { result: CardNumberResult ->
            try {
                memberDataSource.save(result.data)
                mMemberCardData.onNext(result.data)
            } catch (e: Exception) {
                crashTracker.recordException("memberDataSource.save", e)
            }
        }, { errorMessage: String ->
            mOnError.onNext(ErrorData.error("getCardNumber", errorMessage))
        }, { timeOutMessage: String ->
            mOnError.onNext(ErrorData.timeout("getCardNumber", timeOutMessage))
        }, {
            fetchMemberCardDetailsCache()
        }).addTo(compositeDisposable)
    }

    /**
     * Any status other than NONE already has an account and goes straight to fetchInitialData;
     * NONE creates one first and stores its access token, card number and customer code before
     * fetchInitialData, whose calls read that token.
     */
    fun initCustomer() {
        if (!isMemberStatusNone()) {
            fetchInitialData()
            return
        }
        val compositeDisposable = CompositeDisposable()
        apiClient.createAccount({ compositeDisposable.dispose() }, { result: CreateResult ->
            userDataService.accessToken = result.data.accessToken
            val cardNumber = result.data.cardNumber
            // A null card number from the server is stored as an empty string.
            userDataService.cardNumber = cardNumber ?: ""
            CustomerCodeHelper.saveCustomerCode(result.data.custcodeEncrypt, true)
            fetchInitialData()
        }, { errorMessage: String ->
            mCustomerCreated.onNext(false)
            mOnError.onNext(ErrorData.error("initCustomer", errorMessage))
        }).addTo(compositeDisposable)
    }

    fun isMemberStatusNone(): Boolean =
        memberStatusUsecase.getMemberStatus() == MemberStatus.NONE

    /**
     * runBlocking joins the launched job, so the caller waits until the stored card data is loaded
     * and, when present, sent on mMemberCardData from a coroutine on the default dispatcher;
     * nothing is sent when load returns null.
     */
    fun fetchMemberCardDetailsCache() {
        runBlocking {
            GlobalScope.launch {
                memberDataSource.load()?.let { mMemberCardData.onNext(it) }
            }.join()
        }
    }

    fun isMember(): Boolean =
        memberStatusUsecase.getMemberStatus() == MemberStatus.MEMBER

    /**
     * Registers through the generic form with a csrf value; on success it records MEMBER_REGIST
     * and a TrackingHelper action before completeLogin, and its timeout goes to mOnNetworkError
     * rather than mOnError.
     */
    fun genericRegisterUser(customerInfo: String, csrfValue: String) {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.genericRegisterUser(accessToken, customerInfo, csrfValue, { compositeDisposable.dispose() }, { _: NothingResult ->
            tracker.trackEvent(TrackingEvent.MEMBER_REGIST)
            val map = HashMap<String, String>()
            map["channel"] = "\u4f1a\u54e1\u767b\u9332"
            map["events"] = "event1"
            TrackingHelper.trackAction("\u4f1a\u54e1\u767b\u9332\u5b8c\u4e86", map)
            completeLogin()
        }, { errorMessage: String ->
            mOnError.onNext(ErrorData.error("genericRegisterUser", errorMessage))
        }, { timeoutMessage: String ->
            mOnNetworkError.onNext(ErrorData.timeout("genericRegisterUser", timeoutMessage))
        }).addTo(compositeDisposable)
    }

    fun getIsLogin(): Observable<Boolean> = mIsLogin

    fun getAddBookmark(): Observable<Unit> = mAddBookmark

    fun getLoginStateLiveData(): LiveData<Boolean> = loginStateLiveData

    fun getAddBookmarkByOtherCode(): Observable<Unit> = mAddBookmarkByOtherCode

    fun getAddBookmarkByOtherCodeError(): Observable<BookmarkErrorData> = mAddBookmarkByOtherCodeError

    /**
     * Both checks must pass: the domain must equal an entry in DomainConfig's monitorable list,
     * and the type must be one of three. Example: backorder on a listed domain gives true; the
     * same type on an unlisted domain, or with a null list, gives false; news on a listed domain
     * gives false.
     */
    fun isAllowedTypeForDomain(type: String, domain: String): Boolean {
        val monitorableDomains: Array<String>? = DomainConfig.getMonitorableDomains()
        var isAllowedDomain = false
        if (monitorableDomains != null) {
            // The loop keeps going after a match, which does not change the result.
            for (next in monitorableDomains) {
                if (domain == next) {
                    isAllowedDomain = true
                }
            }
        }
        if (!isAllowedDomain) {
            return false
        }
        return when (type) {
            "price_cut", "limited_stock", "backorder" -> {
                true
            }
            else -> false
        }
    }

    fun getAddBookmarkError(): Observable<BookmarkErrorData> = mAddBookmarkError

    fun getIsWebLogin(): Observable<Boolean> = mIsWebLogin

    fun getAdditionalAuthentication(): Observable<Boolean> = mAdditionalAuthentication

    /**
     * Reads and then clears the stored FCM data, so each stored item is handed out once.
     */
    fun popFcmReceivedData(): FCMReceivedData? {
        val data = userDataService.getFcmReceivedData()
        userDataService.clearFcmReceivedData()
        return data
    }

    /**
     * The answer's customer code and original card number are stored whether or not additional
     * authentication follows. Without it login completes at once; with it the address is kept in
     * mailAddress and mAdditionalAuthentication fires instead of completing login.
     */
    fun login(mailAddress: String, password: String, csrfToken: String, csrfTime: String) {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.login(accessToken, mailAddress, password, csrfToken, csrfTime, { compositeDisposable.dispose() }, { result: LoginResult ->
            val additionalAuthentication = result.data.additionalAuthentication
            CustomerCodeHelper.saveCustomerCode(result.data.custcodeEncrypt, true)
            val originCardNumber = result.data.originCardNumber
            userDataService.cardNumber = originCardNumber ?: ""
            if (!additionalAuthentication) {
                completeLogin()
            } else {
                this.mailAddress = mailAddress
                mAdditionalAuthentication.onNext(true)
            }
        }, { error: String, type: ErrorBehavior ->
            if (type == ErrorBehavior.OriginECCustomerError) {
                fetchCardNumberAndLogin(GetCardNumberType.LOGIN, true)
            } else if (type == ErrorBehavior.CsrfOverTime) {
                mOnCsrfOverTime.onNext(ErrorData.error("login", error))
            } else {
                mOnError.onNext(ErrorData.error("login", error))
            }
        }, { timeout: String ->
            mOnError.onNext(ErrorData.timeout("login", timeout))
        }).addTo(compositeDisposable)
    }

    fun fetchBackorder(type: String, goodsListId: String) {
        fetchPushNotificationGoodsList(type, goodsListId, { result ->
            val json = Gson().toJson(result)
            mBackorder.onNext(json)
        }, { errorMessage ->
            mOnError.onNext(ErrorData.error("getBackorder", errorMessage.toString()))
        })
    }

    /**
     * A server error that CustomErrorType.isLogoutBehavior accepts still runs the local logout, so
     * the user is logged out on the device; other errors and timeouts leave the local state as it
     * is.
     */
    fun logout() {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.logout(accessToken, { compositeDisposable.dispose() }, { _: NothingResult ->
            logoutInternalProcessing(LogoutSequence.NORMAL)
        }, { error: String ->
            if (CustomErrorType.isLogoutBehavior(error)) {
                logoutInternalProcessing(LogoutSequence.NORMAL)
            } else {
                mOnError.onNext(ErrorData.error("logout", error))
            }
        }, { timeout: String ->
            mOnError.onNext(ErrorData.timeout("logout", timeout))
        }).addTo(compositeDisposable)
    }

    /**
     * The bookmarks answer is passed on as the raw string, for the subscriber to parse.
     */
    fun fetchBookmark() {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.getBookmark(accessToken, { compositeDisposable.dispose() }, { result: String ->
            mBookmarksRawResponse.onNext(result)
        }, { errorMessage: String ->
            mOnError.onNext(ErrorData.error("getBookmark", errorMessage))
        }).addTo(compositeDisposable)
    }

    /**
     * logout() passes NORMAL both on success and on a logout-type error; other callers get
     * UNSUBSCRIBE_DEFAULT unless they name a sequence.
     */
    fun logoutInternalProcessing(sequence: LogoutSequence = LogoutSequence.UNSUBSCRIBE_DEFAULT) {
        // The launched job belongs to GlobalScope, not to runBlocking, so runBlocking does not
        // wait for it and this returns before logout finishes. mIsLogin and mLogout fire
        // afterwards on a background thread, and only after logoutUsecase.logout() has run.
        runBlocking {
            GlobalScope.launch {
                logoutUsecase.logout()
                // The web session ends with the app's: its cookies go too.
                CookieManager.getInstance().removeAllCookies(null)
                mIsLogin.onNext(false)
                mLogout.onNext(true)
            }
        }
    }

    fun getBookmarksRawResponse(): Observable<String> = mBookmarksRawResponse

    /**
     * Full registration form; on success it records MEMBER_REGIST and completes login, with errors
     * and timeouts tagged register on mOnError.
     */
    fun registerUser(
        mailAddress: String,
        password: String,
        phoneNumber: String,
        lastName: String,
        firstName: String,
        zip: String,
        sex: String,
        birthYear: String,
        birthMonth: String,
        birthDay: String
    ) {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.registerUser(
            accessToken, mailAddress, password, phoneNumber, lastName, firstName, zip, sex, birthYear,
            birthMonth, birthDay, { compositeDisposable.dispose() }, { _: NothingResult ->
                tracker.trackEvent(TrackingEvent.MEMBER_REGIST)
                completeLogin()
            }, { errorMessage: String ->
                mOnError.onNext(ErrorData.error("register", errorMessage))
            }, { timeoutMessage: String ->
                mOnError.onNext(ErrorData.timeout("register", timeoutMessage))
            }
        ).addTo(compositeDisposable)
    }

    fun getCardData(): Observable<CustomerCardData> = mCardData

    /**
     * Registers only when both the access token and the FCM token are non-empty, so a call before
     * either is known sends nothing.
     */
    private fun registerFcmToken() {
        val accessToken = userDataService.accessToken
        val fcmToken = userDataService.fcmToken
        if (accessToken.isNotEmpty() && fcmToken.isNotEmpty()) {
            val compositeDisposable = CompositeDisposable()
            apiClient.registerFcmToken(accessToken, fcmToken).addTo(compositeDisposable)
        }
    }

    /**
     * The card data is saved first, a save failure only being recorded, and then isLogin decides:
     * true completes login with the given clearSessionId; false sends a not-a-member message for
     * ADD_AUTH, SIGN_UP or LOGIN and nothing for other types such as MEMBER.
     */
    private fun fetchCardNumberAndLogin(
        type: GetCardNumberType,
        clearSessionId: Boolean = false,
        completion: () -> Unit = {}
    ) {
        val accessToken = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        apiClient.getCardNumber(accessToken, type, {
            completion()
            compositeDisposable.dispose()
        }, { cardData: CardNumberResult ->
            try {
                memberDataSource.save(cardData.data)
            } catch (e: Exception) {
                crashTracker.recordException("memberDataSource.save", e)
            }
            if (cardData.data.isLogin) {
                completeLogin(clearSessionId)
            } else {
                // Looked up from Kodein only in this branch, when a message is needed.
                val message: ApiRequestCatalog by MyApplication.kodein.instance()
                when (type) {
                    GetCardNumberType.ADD_AUTH ->
                        mOnError.onNext(ErrorData.error("getCardNumber", message.addAuthNotMemberMessage))
                    GetCardNumberType.SIGN_UP ->
                        mOnError.onNext(ErrorData.error("getCardNumber", message.signUpNotMemberMessage))
                    GetCardNumberType.LOGIN ->
                        mOnError.onNext(ErrorData.error("getCardNumber", message.loginNotMemberMessage))
                    else -> {
                    }
                }
            }
        }, { errorMessage: String ->
            mOnError.onNext(ErrorData.error("getCardNumber", errorMessage))
        }, { timeOutMessage: String ->
            mOnError.onNext(ErrorData.timeout("getCardNumber", timeOutMessage))
        }).addTo(compositeDisposable)
    }

    /**
     * Returns an empty string when no card data is stored or its card number is null.
     */
    fun getCardNumber(): String {
        val cardNumber = memberDataSource.load()?.cardNumber
        if (cardNumber != null) {
            return cardNumber
        }
        return ""
    }

    /**
     * Replaces mCustomerCreated, which fetchInitialData completes, and mLogout with new subjects
     * and empties the order history cache; subscribers still holding the old subjects get nothing
     * more from them.
     */
    fun resetState() {
        mCustomerCreated = PublishSubject.create<Boolean>()
        mLogout = PublishSubject.create<Boolean>()
        orderHistoryList = emptyList()
    }

    fun saveFcmReceivedData(fcmReceivedData: FCMReceivedData) {
        userDataService.setFcmReceivedData(fcmReceivedData)
    }

    /**
     * The token is stored first, because registerFcmToken reads it back from userDataService.
     */
    fun updateFcmToken(fcmToken: String) {
        userDataService.fcmToken = fcmToken
        registerFcmToken()
    }
}
