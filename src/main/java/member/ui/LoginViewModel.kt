package member.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import ga.a_2
import jp.co.talterix.catalog.MyApplication
import app.catalog.CustomerModel
import jp.co.talterix.catalog.model.MenuModel
import jp.co.talterix.catalog.model.data.ErrorData
import ng.b0_2
import ng.f0_2
import ng.n_2
import qa.a

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    private val customerModel: CustomerModel by n_2.a(
        MyApplication.kodein,
        f0_2.b(CustomerModelRef()),
        null
    )
    private val menuModel: MenuModel by n_2.a(
        MyApplication.kodein,
        f0_2.b(MenuModelRef()),
        null
    )

    private lateinit var compositeDisposable: a_2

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
        customerModel.authorize2(loginId)
    }

    /**
     * observeModels must run first: compositeDisposable is lateinit, so calling this before it
     * throws UninitializedPropertyAccessException.
     */
    fun dispose() {
        customerModel.clearMailAddress()
        compositeDisposable.j()
    }

    fun getLoginId(): String = loginId

    fun setLoginId(loginId: String) {
        this.loginId = loginId
    }

    fun getSavedLoginId(): String = savedLoginId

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
        compositeDisposable = a_2()
        customerModel.isLogin.q {
            postLoggedIn(it)
        }.a(compositeDisposable)
        customerModel.isWebLogin.q {
            postWebLogin(it)
        }.a(compositeDisposable)

        customerModel.onError.q {
            postAuthError(it)
        }.a(compositeDisposable)

        // A missing stored address becomes "".
        savedLoginId = customerModel.getMailAddress() ?: ""
    }

    // Type references used to look up the models in the DI container.
    class CustomerModelRef : b0_2<CustomerModel>()
    class MenuModelRef : b0_2<MenuModel>()
}
