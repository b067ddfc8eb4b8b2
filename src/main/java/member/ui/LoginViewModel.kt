package member.ui

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.talterix.catalog.MyApplication
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import app.catalog.StartupModel
import jp.co.talterix.catalog.model.api.CsrfTokenData
import org.kodein.di.generic.instance

class LoginViewModel(application: Application): AndroidViewModel(application) {

    private val customerModel: CustomerModel by MyApplication.kodein.instance()
    private val settingModel: StartupModel by MyApplication.kodein.instance()
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()

    /**
     * Counts the 500 ms polls made while waiting for a token; it is reset to 0 once login goes
     * ahead, so each login attempt gets the full budget.
     */
    private var retryCount: Int = 0

    val csrfOverErrorMessage = MutableLiveData<String>()
    val csrfTokenResult = MutableLiveData<CsrfTokenData>()

    private lateinit var compositeDisposable: CompositeDisposable

    var loginId: String = ""
    var password: String = ""

    /**
     * Empty until a token is assigned from outside; this class only reads it in login and clears
     * it in resetCsrfToken.
     */
    var csrfToken = CsrfTokenData("", "")

    val isLoggedIn = MutableLiveData<Boolean>()
    val isWebLoggedIn = MutableLiveData<Boolean>()
    val savedLoginId = MutableLiveData<String>()
    val loginErrorMessage = MutableLiveData<String>()
    val csrfErrorMessage = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()

    /**
     * If the token never arrives, login reposts itself 30 times, about 15 seconds in all, and then
     * calls customerModel.login with whatever token is held, even an empty one.
     */
    fun login() {
        loading.value = true
        // Waits for the CSRF token, retrying up to 30 times every 500 ms
        if (csrfToken.csrf_token.isEmpty() && retryCount < 30) {
            retryCount++
            Handler(Looper.getMainLooper()).postDelayed({
                login()
            }, 500)
        } else {
            retryCount = 0
            customerModel.login(
                loginId,
                password,
                csrfToken.csrf_token,
                csrfToken.csrf_time
            )
        }
    }

    fun startAuthentication(activity: Activity) {
        loading.postValue(false)
        menuModel.navigate(
            activity,
            NavMenuModel.Page.AUTH
        )
    }

    /**
     * Clears the typed credentials and any shown login error before leaving, so they are gone if
     * the user comes back to this screen.
     */
    fun startMemberRegistration(activity: Activity) {
        loading.postValue(false)
        loginId = ""
        password = ""
        loginErrorMessage.value = null
        menuModel.navigate(activity, NavMenuModel.Page.MEMBER)
    }

    fun setActivityTitle(title: String) {
        menuModel.setTitle(title)
    }

    /**
     * Each call builds a new CompositeDisposable, so pair every subscribe with dispose; dispose
     * before any subscribe throws because the lateinit field is unset.
     */
    fun subscribe() {
        compositeDisposable = CompositeDisposable()

        customerModel.getIsLogin()
            .subscribe { isLoggedIn ->
                loading.postValue(false)
                this.isLoggedIn.postValue(isLoggedIn)
            }
            .addTo(compositeDisposable)

        customerModel.getIsWebLogin()
            .subscribe { isLoggedIn ->
                loading.postValue(false)
                this.isWebLoggedIn.postValue(isLoggedIn)
            }
            .addTo(compositeDisposable)

        customerModel.getOnError()
            .subscribe {
                loading.postValue(false)
                // Errors from the shared customer model are filtered by method name, so failures
                // from other calls do not show on this screen.
                if (it.method == "login") {
                    this.loginErrorMessage.postValue(it.message)
                }
            }
            .addTo(compositeDisposable)

        customerModel.getAdditionalAuthentication()
            .subscribe { customerFlag ->
                loading.postValue(false)
                // The comparison with true also copes with a nullable flag; the id typed for this
                // attempt is kept for the extra authentication step.
                if (customerFlag == true) {
                    savedLoginId.postValue(loginId)
                }
            }
            .addTo(compositeDisposable)

        settingModel.csrfToken
            .subscribe {
                csrfTokenResult.postValue(it)
            }
            .addTo(compositeDisposable)

        customerModel.getOnCsrfOverTime()
            .subscribe {
                loading.postValue(false)
                if (it.method == "login") {
                    this.csrfOverErrorMessage.postValue(it.message)
                }
            }
            .addTo(compositeDisposable)

        settingModel.onError
            .subscribe {
                if (it.method == "getCsrfToken") {
                    this.csrfErrorMessage.postValue(it.message)
                }
            }
            .addTo(compositeDisposable)
    }

    fun dispose() {
        compositeDisposable.dispose()
    }

    /**
     * Emptying the token first makes the next login wait for the freshly fetched one instead of
     * reusing the old value.
     */
    fun resetCsrfToken() {
        csrfToken = CsrfTokenData("", "")
        settingModel.fetchCsrfToken()
    }
}
