/*
 * Drives app startup. initialize makes sure a user UUID exists and starts the version check,
 * startCustomerSubscription has CustomerModel set up the customer and reports readiness, and
 * fetchCsrfToken fetches a token. Results go out through BehaviorSubjects. customerCheckPending
 * links the steps: the version check sets it and onCustomerCreateResult reads it to decide
 * isReady, so isReady reflects the version result only if versionChecked has emitted before the
 * customer result arrives. Errors from the version check, the token fetch and CustomerModel all
 * share onError.
 */
package app.catalog

import app.core.util.AppVersion
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.api.ApiClient
import jp.co.talterix.catalog.model.api.CsrfTokenData
import jp.co.talterix.catalog.model.data.ErrorData
import app.userdata.UserDataSource
import org.kodein.di.generic.instance

/**
 * Startup state is held in BehaviorSubjects, so a screen that subscribes late still receives the
 * last value emitted.
 */
class StartupModel(
    private val userDataService: UserDataSource,
    private val apiClient: ApiClient
) {
    private val mIsReady = BehaviorSubject.create<Boolean>()
    private val mSplashImageUrl = BehaviorSubject.create<String>()
    private val mOnError = BehaviorSubject.create<ErrorData>()
    private val mVersionChecked = BehaviorSubject.create<Unit>()
    private val mCsrfToken = BehaviorSubject.create<CsrfTokenData>()

    /**
     * Holds the latest version string from the server and is set only by a successful version
     * check.
     */
    private var appVersion = ""

    /** バージョンチェックの結果 */
    var versionOutdated = false
        private set

    /** 最新バージョンの場合 true（isReady の判定に使う） */
    private var customerCheckPending = false

    /**
     * Each subject is exposed as an Observable, so callers can subscribe but cannot push values.
     */
    val isReady: Observable<Boolean>
        get() = mIsReady

    val csrfToken: Observable<CsrfTokenData>
        get() = mCsrfToken

    val versionChecked: Observable<Unit>
        get() = mVersionChecked

    val onError: Observable<ErrorData>
        get() = mOnError

    val splashImageUrl: Observable<String>
        get() = mSplashImageUrl

    /** 初期化処理（UUID生成 + バージョンチェック開始） */
    fun initialize() {
        val userUuid = userDataService.userUuid
        // An empty string means no UUID has been stored yet. A new one is generated only then, so
        // an existing UUID is kept across launches.
        if (userUuid == "") {
            userDataService.generateUserUuid()
        }
        // The version check is asynchronous. versionOutdated and customerCheckPending are valid
        // only after versionChecked emits.
        fetchAppVersion()
    }

    /** 顧客モデルの購読を開始する（準備ができ次第 isReady に通知） */
    fun startCustomerSubscription() {
        subscribeCustomerModel()
    }

    /** 顧客モデルの購読 */
    private fun subscribeCustomerModel(completion: () -> Unit = {}) {
        // CustomerModel is taken from Kodein on every call. Each call builds a new pair of
        // subscriptions, so a second call made while the first is still waiting leaves both pairs
        // attached until each gets its own outcome.
        val customerModel: CustomerModel by MyApplication.kodein.instance()
        customerModel.resetState()
        val compositeDisposable = CompositeDisposable()
        // Both subscriptions share one CompositeDisposable. The first error or creation result
        // disposes it and ends both, so each call handles a single outcome.
        customerModel.getOnError().subscribe({ result ->
            onCustomerError(compositeDisposable, result)
        }).addTo(compositeDisposable)

        customerModel.getCustomerCreated()
            .subscribe { result ->
                onCustomerCreateResult(compositeDisposable, completion, result)
            }
            .addTo(compositeDisposable)

        // Called after both subscriptions are attached, so a result it emits reaches them.
        customerModel.initCustomer()
    }

    /** バージョンチェック */
    private fun fetchAppVersion(completion: () -> Unit = {}) {
        // On success, completion runs after versionChecked emits. The error path emits and reports
        // the error without calling completion.
        val compositeDisposable = CompositeDisposable()
        // On success, customerCheckPending becomes true only if the installed version is not
        // outdated. On error it becomes false. versionChecked emits in both cases, before onError.
        apiClient.getAppVersion("android",
            onBegin = {
                compositeDisposable.dispose()
            },
            onSucceed = { result ->
                appVersion = result.data.appversion
                val currentVersion = userDataService.getAppVersionName()
                versionOutdated = AppVersion.isUpdateRequired(currentVersion, appVersion)
                customerCheckPending = !versionOutdated
                mVersionChecked.onNext(Unit)
                completion()
            },
            onError = { errorMessage ->
                customerCheckPending = false
                mVersionChecked.onNext(Unit)
                mOnError.onNext(ErrorData.error("getAppVersion", errorMessage))
            })
            .addTo(compositeDisposable)
    }

    /** CSRFトークン取得 */
    fun fetchCsrfToken(completion: () -> Unit = {}) {
        // The access token is read when the call is made, so a token stored later is not used by a
        // request already started.
        val token = userDataService.accessToken
        val compositeDisposable = CompositeDisposable()
        // Timeouts are reported as ErrorData.timeout, separately from other errors.
        apiClient.getCsrfToken(token,
            onBegin = {
                compositeDisposable.dispose()
            },
            onSucceed = { result ->
                mCsrfToken.onNext(
                    CsrfTokenData(
                        result.data.csrf_token,
                        result.data.csrf_time
                    )
                )
            },
            onError = { errorMessage ->
                mOnError.onNext(ErrorData.error("getCsrfToken", errorMessage))
            },
            onTimeout = { errorMessage ->
                mOnError.onNext(ErrorData.timeout("getCsrfToken", errorMessage))
            })
            .addTo(compositeDisposable)
    }

    /** 会員ならメンバー情報を再取得し、そうでなければゲストセッションを作成する */
    fun refreshCustomerModel() {
        val customerModel: CustomerModel by MyApplication.kodein.instance()
        if (customerModel.isMember()) {
            customerModel.createLoginSession()
        } else {
            customerModel.createGuestSession()
        }
    }

    /** スプラッシュ画像URLの読み込み */
    fun loadSplashImageUrl() {
        // Emits the splash image URL that UserDataSource has stored, without any request.
        mSplashImageUrl.onNext(userDataService.splashImage)
    }

    /** ログイン状態を false にする */
    fun resetCustomerState() {
        val customerModel: CustomerModel by MyApplication.kodein.instance()
        // postValue sets the LiveData asynchronously, so observers see false on a later
        // main-thread pass, not inside this call.
        customerModel.getLoginState().postValue(false)
    }

    private fun onCustomerError(compositeDisposable: CompositeDisposable, data: ErrorData) {
        // Forwards CustomerModel's ErrorData unchanged, without adding a call name as the other
        // error paths do.
        mOnError.onNext(data)
        compositeDisposable.dispose()
    }

    private fun onCustomerCreateResult(
        compositeDisposable: CompositeDisposable,
        completion: () -> Unit,
        newCustomer: Boolean
    ) {
        // isReady is true only when the version check succeeded with a current version and a new
        // customer was created. If the check has not finished yet, customerCheckPending is still
        // false, so this emits false.
        mIsReady.onNext(customerCheckPending && newCustomer)
        compositeDisposable.dispose()
        // completion runs after disposal, so anything it starts cannot be delivered to this call's
        // handlers.
        completion()
    }
}
