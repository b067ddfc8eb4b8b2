/*
 * Drives a login by id. The screen sets loginId, calls observeModels and then login, and watches
 * loading, loggedIn and errorMessage. CustomerModel's login, web-login and error streams are
 * relayed into LiveData with postValue, so the loading true set by login is cleared by the next
 * state or error emission. savedLoginId is taken from the model's stored address when
 * observeModels runs, and dispose forgets that address and ends the subscriptions.
 */
package member.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import jp.co.talterix.catalog.MyApplication
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import jp.co.talterix.catalog.model.data.ErrorData
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo

class AuthViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Resolved lazily from the application's container on first use, so the container must be
     * ready before the first call that touches either model.
     */
    private val customerModel: CustomerModel by MyApplication.kodein.instance()
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()

    private lateinit var compositeDisposable: CompositeDisposable

    /**
     * Only observeModels sets this, so it stays "" until then and does not follow later changes to
     * the model's address.
     */
    private var savedLoginId: String = ""

    private var loginId: String = ""

    private val loggedIn = MutableLiveData<Boolean>()
    private val webLoggedIn = MutableLiveData<Boolean>()

    private val errorMessage = MutableLiveData<String>()
    private val loading = MutableLiveData<Boolean>()

    /**
     * Loading stays true until the customer model emits a login state or an error through
     * observeModels.
     */
    fun login() {
        loading.postValue(true)
        customerModel.authorize(loginId)
    }

    /**
     * observeModels must run first: compositeDisposable is lateinit, so calling this before it
     * throws UninitializedPropertyAccessException.
     */
    fun dispose() {
        customerModel.clearMailAddress()
        // clear, unlike dispose, leaves the container able to take new subscriptions, though
        // observeModels replaces it anyway.
        compositeDisposable.clear()
    }

    fun getLoginId(): String = loginId

    fun setLoginId(loginId: String) {
        this.loginId = loginId
    }

    fun getSavedLoginId(): String = savedLoginId

    /**
     * The mutable LiveData itself is handed out, so callers can also post into it.
     */
    fun getErrorMessage(): MutableLiveData<String> = errorMessage
    fun getLoading(): MutableLiveData<Boolean> = loading

    fun getLoggedIn(): MutableLiveData<Boolean> = loggedIn

    fun setScreenTitle(title: String) {
        menuModel.setTitle(title)
    }

    /**
     * postValue lets model callbacks run off the main thread; null passes through unchanged.
     */
    private fun postLoggedIn(b1: Boolean?) {
        this.loading.postValue(false)
        this.loggedIn.postValue(b1)
    }

    private fun postWebLogin(b1: Boolean?) {
        this.loading.postValue(false)
        this.webLoggedIn.postValue(b1)

    }

    /**
     * Every error ends the loading state, but only errors whose method is "auth" reach the screen
     * as a message.
     */
    private fun postAuthError(data: ErrorData) {
        this.loading.postValue(false)
        if (data.method == "auth")
            this.errorMessage.postValue(data.message)
    }

    fun observeModels() {
        // Each call makes a fresh container, so dispose only clears subscriptions from the latest
        // call.
        compositeDisposable = CompositeDisposable()
        customerModel.getIsLogin().subscribe {
            postLoggedIn(it)
        }.addTo(compositeDisposable)
        customerModel.getIsWebLogin().subscribe {
            postWebLogin(it)
        }.addTo(compositeDisposable)

        customerModel.getOnError().subscribe {
            postAuthError(it)
        }.addTo(compositeDisposable)

        // A missing stored address becomes "".
        savedLoginId = customerModel.mailAddress ?: ""
    }
}
