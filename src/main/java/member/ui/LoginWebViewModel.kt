/*
 * Handles the web login form's submit. login parses the page's JSON into mail and password and
 * passes them, with the stored token, to CustomerModel. While no token has arrived, login defers
 * itself on the main thread instead. subscribe must run before any of this. Most of the relayed
 * events end loading. clear ends the subscriptions.
 */
package member.ui

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import app.catalog.StartupModel
import com.google.gson.JsonSyntaxException
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.Gson
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.api.CsrfTokenData
import jp.co.talterix.catalog.model.data.ErrorData
import jp.co.talterix.catalog.model.data.LoginWebViewData
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo
import app.core.util.WebValueConverter

/**
 * Runs login once a CSRF token is present and turns CustomerModel and StartupModel events into
 * LiveData.
 */
class LoginWebViewModel(application: Application) : AndroidViewModel(application) {
    /* CustomerModel インスタンス */
    private val customerModel: CustomerModel by MyApplication.kodein.instance()

    /**
     * Source of the CSRF token stream and of its fetch, used by subscribe and resetCsrfToken.
     */
    private val settingModel: StartupModel by MyApplication.kodein.instance()

    /* NavMenuModel インスタンス */
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()

    /* 一括購読解除 */
    private lateinit var compositeDisposable: CompositeDisposable

    /* データ */
    val loginResult = MutableLiveData<Boolean>()
    private val webLoginResult = MutableLiveData<Boolean>()
    /**
     * Carries the converted mail address when additional authentication is asked for.
     */
    val loginMailResult = MutableLiveData<String>()
    val loginError = MutableLiveData<String>()
    val csrfError = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val csrfTokenResult = MutableLiveData<CsrfTokenData> ()
    val csrfOverError = MutableLiveData<String>()

    /**
     * Counts consecutive deferrals while the token is empty; login sets it back to 0 when it
     * proceeds.
     */
    private var loginRetryCount = 0
    /**
     * Converted mail of the last parsed login; openMemberPage empties it.
     */
    private var loginMail = ""
    /**
     * Empty strings mean no token yet, so login keeps deferring.
     */
    private var csrfToken = CsrfTokenData("", "")

    /* ログイン 呼び出し */
    private fun retryLogin(loginInfo: String) {
        // Re-enters login with the same raw JSON, so it is parsed only once the wait ends.
        login(loginInfo)
    }

    /* ログイン */
    fun login(loginInfo: String) {
        // Set on every call, retries included. With no token, the first call raises the count to 1
        // and the thirtieth deferral brings it to 30. The retry after that proceeds with the empty
        // token.
        loading.postValue(true)
        /* CsrfToken未取得の間は500ms間隔で最大30回まで再試行する */
        if (csrfToken.csrf_token.isEmpty() && loginRetryCount < 30) {
            // Each deferral counts once. After 30 retries at 500 ms, about 15 s, login goes ahead
            // with the empty token.
            loginRetryCount++
            Looper.getMainLooper()?.let {
                // The retry always runs on the main thread, whatever thread called login.
                Handler(it).postDelayed({ retryLogin(loginInfo) }, 500)
            }
        } else {
            // Reset so the next token wait gets the full 30 retries again.
            loginRetryCount = 0
            try {
                // Malformed JSON is caught below. A null result only clears loading and login2 is
                // not called.
                val data = Gson().fromJson(loginInfo, LoginWebViewData::class.java)
                data?.let {
                    // Kept so onAdditionalInfo can post it if additional authentication is
                    // required.
                    loginMail = WebValueConverter.convert(it.mail)
                    // The outcome arrives through the streams registered in subscribe, not as a
                    // return value.
                    customerModel.login(
                        loginMail,
                        WebValueConverter.convert(it.password),
                        csrfToken.csrf_token,
                        csrfToken.csrf_time
                    )
                } ?: let {
                    /* エラー時の処理 */
                    loading.postValue(false)
                }
            } catch (e: JsonSyntaxException) {
                // The bad payload is dropped, and nothing is posted to loginError.
                loading.postValue(false)
            }
        }
    }

    /* WEBビューを開く  */
    fun openAuthWebView(activity: Activity) {
        loading.postValue(false)
        menuModel.navigate(activity, NavMenuModel.Page.AUTH_WEBVIEW)
    }

    /* 会員メニューへ */
    fun openMemberPage(activity: Activity) {
        loading.postValue(false)
        // Emptied so a later additional-authentication event cannot post the previous mail.
        loginMail = ""
        // setValue, unlike postValue, must be called on the main thread.
        loginError.value = null
        menuModel.navigate(activity, NavMenuModel.Page.MEMBER)
    }

    /** CsrfTokenのセット */
    fun setCsrfToken(csrfToken: CsrfTokenData) {
        // The only place besides resetCsrfToken that updates the token login reads.
        // csrfTokenResult just relays the token, so an observer must pass it back here.
        this.csrfToken = csrfToken
    }

    /* タイトルのセット */
    fun setTitle(title: String) {
        menuModel.setTitle(title)
    }

    /** サブスクライブ */
    fun subscribe() {
        // A fresh container is made per call and clear reaches only the latest one. If subscribe
        // runs twice without clear, the first set stays live and each event is handled twice.
        compositeDisposable = CompositeDisposable()
        /* ログイン成功の通知 */
        customerModel.getIsLogin().subscribe { onLoginChanged(it) }
            .addTo(compositeDisposable)

        /* ログイン成功の通知 */
        customerModel.getIsWebLogin().subscribe { onWebLoginChanged(it) }
            .addTo(compositeDisposable)

        /* エラーの通知 */
        customerModel.getOnError().subscribe { onLoginError(it) }
            .addTo(compositeDisposable)

        // A true value here makes onAdditionalInfo post the mail that login last stored.
        customerModel.getAdditionalAuthentication().subscribe { onAdditionalInfo(it) }
            .addTo(compositeDisposable)

        settingModel.csrfToken.subscribe {
            onCsrfTokenReceived(it)
        }.addTo(compositeDisposable)

        customerModel.getOnCsrfOverTime().subscribe { onCsrfOverError(it) }
            .addTo(compositeDisposable)

        // Unlike the other handlers, CSRF errors leave loading unchanged.
        settingModel.onError.subscribe { onCsrfError(it) }.addTo(compositeDisposable)

    }

    /** ログイン成功の通知 */
    private fun onLoginChanged(b: Boolean) {
        loading.postValue(false)
        loginResult.postValue(b)
    }

    /** WEBログイン成功の通知 */
    private fun onWebLoginChanged(b: Boolean) {
        loading.postValue(false)
        webLoginResult.postValue(b)
    }

    /** ログインエラーの通知 */
    private fun onLoginError(data: ErrorData) {
        loading.postValue(false)

        // Only errors tagged "login" are shown; any other method just ends loading.
        when (data.method) {
            "login" -> {
                loginError.postValue(data.message)
            }
        }
    }

    /* 追加認証の通知 */
    private fun onAdditionalInfo(b: Boolean) {
        loading.postValue(false)
        // A false value only clears loading.
        if (b == true) {
            loginMailResult.postValue(loginMail)
        }
    }

    /* CsrfToken変更をここで */
    private fun onCsrfTokenReceived(token: CsrfTokenData) {
        csrfTokenResult.postValue(token)
    }

    /* CsrfToken取得超過をエラーとして捕捉 */
    private fun onCsrfOverError(data: ErrorData) {
        loading.postValue(false)

        // Only a "login" timeout is posted to csrfOverError.
        when (data.method) {
            "login" -> {
                csrfOverError.postValue(data.message)
            }
        }
    }

    private fun onCsrfError(data: ErrorData) {
        // Only "getCsrfToken" errors become csrfError messages.
        when (data.method) {
            "getCsrfToken" -> {
                csrfError.postValue(data.message)
            }
        }
    }

    /* アンサブスクライブ */
    fun clear() {
        // Throws if subscribe was never called.
        compositeDisposable.clear()
    }

    fun resetCsrfToken(){
        // After this, the next login waits for a new token again, for up to 30 retries.
        csrfToken = CsrfTokenData("", "")
        // The fetched token ends the wait only once it has come back through setCsrfToken.
        settingModel.fetchCsrfToken()
    }
}
