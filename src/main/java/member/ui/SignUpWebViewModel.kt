/*
 * Holds the registration page's state. genericRegisterUser and validateCustomer each post loading
 * true and forward the page's text to CustomerModel. The answers come back on the subscribed
 * streams, and every handler clears loading. setRegisterInfo must run before validateCustomer. The
 * birthday parts are nullable strings, set together by setBirthday or one at a time, and read back
 * with fixed defaults.
 */
package member.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import io.reactivex.disposables.CompositeDisposable
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.api.ValidateCustomerData
import jp.co.talterix.catalog.model.data.ErrorData
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo

/**
 * Turns CustomerModel events into LiveData for registration and keeps the birthday parts as
 * strings. Call subscribe before clearDisposables, because compositeDisposable is lateinit and
 * reading it unset throws.
 */
class SignUpWebViewModel(application: Application) : AndroidViewModel(application) {
    /* CustomerModel インスタンス */
    private val customerModel: CustomerModel by MyApplication.kodein.instance()

    /* NavMenuModel インスタンス */
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()

    /* 一括購読解除 */
    private lateinit var compositeDisposable: CompositeDisposable

    /* 誕生日 */
    private var birthDay: String? = null
    /**
     * A null part means unset, and the matching getter then returns its default.
     */
    private var birthYear: String? = null
    private var birthMonth: String? = null
    private var registerInfo = ""

    /* データ */
    val loggedIn = MutableLiveData<Boolean>()
    private val webLoggedIn = MutableLiveData<Boolean>()
    val validateError = MutableLiveData<String>()
    val registerError = MutableLiveData<String>()
    /**
     * Set true by both request methods and false by every handler, so it marks an outstanding
     * CustomerModel call.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Only setBirthday posts true here; the single-part setters post nothing.
     */
    val birthdaySelected = MutableLiveData<Boolean>()

    val validateResult = MutableLiveData<ValidateCustomerData>()

    /** 検証結果の通知 */
    private fun onValidateSuccess(data: ValidateCustomerData){
        loading.postValue(false)
        validateResult.postValue(data)
    }

    /** ログイン成功の通知 */
    private fun onLoginChanged(b: Boolean) {
        loading.postValue(false)
        loggedIn.postValue(b)
    }

    /** WEBログイン成功の通知 */
    private fun onWebLoginChanged(b: Boolean) {
        loading.postValue(false)
        webLoggedIn.postValue(b)
    }

    /** 検証エラーの通知 */
    private fun onValidateError(data: ErrorData) {
        loading.postValue(false)

        // Only errors whose method is "genericRegisterUser" or "validateCustomer" reach
        // validateError. Any other method still clears loading but posts nothing.
        when (data.method) {
            "genericRegisterUser", "validateCustomer" -> {
                validateError.postValue(data.message)
            }
        }
    }

    /** 登録エラーの通知 */
    private fun onRegisterError(data: ErrorData) {
        loading.postValue(false)

        // Network errors reach registerError only for "genericRegisterUser".
        when (data.method) {
            "genericRegisterUser" -> {
                registerError.postValue(data.message)
            }
        }
    }

    /** サブスクライブ */
    fun subscribe() {
        // A new CompositeDisposable is assigned on every call. clearDisposables reaches only the one from the
        // latest call.
        compositeDisposable = CompositeDisposable()

        customerModel.getValidateCustomer().subscribe {
            onValidateSuccess(it)
        }.addTo(compositeDisposable)

        /* ログイン成功の通知 */
        customerModel.getIsLogin().subscribe { onLoginChanged(it) }
            .addTo(compositeDisposable)

        /* ログイン成功の通知 */
        customerModel.getIsWebLogin().subscribe { onWebLoginChanged(it) }
            .addTo(compositeDisposable)

        /* エラーの通知 */
        customerModel.getOnError().subscribe { onValidateError(it) }
            .addTo(compositeDisposable)

        /* エラーの通知 */
        customerModel.getOnNetworkError().subscribe { onRegisterError(it) }
            .addTo(compositeDisposable)
    }

    /** 仮登録  */
    fun genericRegisterUser(customerInfo: String) {
        // Loading stays true until one of the subscribed streams emits, so subscribe must have run
        // first.
        loading.postValue(true)
        // The outcome comes back through validateResult, validateError or registerError, each of
        // which clears loading.
        customerModel.validateCustomer(customerInfo)
    }

    /** 本登録会員 */
    fun validateCustomer(customerInfo: String) {
        loading.postValue(true)
        // registerInfo is sent as it stands, so setRegisterInfo must run first or "" is sent.
        customerModel.genericRegisterUser(customerInfo, registerInfo)
    }

    /* 誕生日をセットする */
    fun setBirthday(year: Int, month: Int, day: Int) {
        // Stored as unpadded decimal strings, e.g. month 3 becomes "3", not "03". Only the getter
        // defaults carry two digits.
        birthYear = year.toString()
        birthMonth = month.toString()
        // With setBirthday(1985, 12, 7), getYear, getMonth and getDay return "1985", "12" and "7".
        birthDay = day.toString()
        // The flag is posted after all three parts are stored, so an observer reading the getters
        // sees the new values.
        birthdaySelected.postValue(true)
    }

    /* 日 */
    fun getDay() = if (birthDay != null) birthDay!! else "01"

    /* 月 */
    fun getMonth() = if (birthMonth != null) birthMonth!! else "01"

    /* 年 */
    fun getYear() = if (birthYear != null) birthYear!! else "1990"

    /* 日のセット */
    fun setDay(day: String?) {
        // Passing null makes getDay fall back to its default.
        birthDay = day
    }

    /* 年のセット */
    fun setYear(year: String?) {
        // Passing null restores the "1990" default in getYear; an empty string is kept and
        // returned as it is.
        birthYear = year
    }

    /* 月のセット */
    fun setMonth(month: String?) {
        // Passing null gives "01" from getMonth; any other value is returned unchanged.
        birthMonth = month
    }

    /* アンサブスクライブ */
    fun clearDisposables() {
        // Throws if subscribe was never called.
        compositeDisposable.clear()
    }

    /* 仮登録情報のセット */
    fun setRegisterInfo(info: String) {
        // Each call overwrites the last; only the value held when validateCustomer runs is sent.
        registerInfo = info
    }

    /* タイトルのセット */
    fun setTitle(title: String) {
        menuModel.setTitle(title)
    }

}
