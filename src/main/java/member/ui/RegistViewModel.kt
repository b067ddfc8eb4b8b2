/*
 * Bridges the customer model's reactive login, web-login and error streams to LiveData that the
 * registration screen observes, and starts user registration from the stored registration info.
 * The view sets the info and calls observeModels before it needs results, then clearDisposables
 * when done. register turns progress on, and each later login, web-login or error event turns it
 * off again. Results reach the view only through posted LiveData values, so the model may emit on
 * any thread.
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
import jp.co.talterix.catalog.model.data.RegistInfoData
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo

class RegistViewModel(application: Application) : AndroidViewModel(application) {

    private val customerModel by MyApplication.kodein.instance<CustomerModel>()
    private val menuModel by MyApplication.kodein.instance<NavMenuModel>()
    private var loggedIn = false
    private var webLoggedIn = false
    private var loading = false
    private var completed = false
    private var agreed: Boolean = false
    private var hasError = false
    /**購読情報格納*/
    private lateinit var compositeDisposable: CompositeDisposable

    /**ログインパラメーター*/
    private var registInfo: RegistInfoData? = null

    /**登録処理結果テキスト*/
    private val registerMessage = MutableLiveData<String>()
    /**ログイン結果*/
    private val loginState = MutableLiveData<Boolean>()
    /**WEBログイン結果*/
    private val webLoginState = MutableLiveData<Boolean>()
    /**プログレス表示*/
    private val progress = MutableLiveData<Boolean>()

    /**ログイン結果*/
    private fun onLoginResult(b: Boolean) {
        // postValue delivers the value on the main thread, so this works from whichever thread the
        // model emits on.
        progress.postValue(false)
        loginState.postValue(b)
    }
    /**WEBログイン結果*/
    private fun onWebLoginResult(b: Boolean) {
        progress.postValue(false)
        webLoginState.postValue(b)
    }

    /**登録エラー*/
    private fun onRegisterError(dt: ErrorData) {
        progress.postValue(false)
        // Only errors whose method is "register" update the message; any other error just ends the
        // progress display.
        when (dt.method) {
            "register" -> {
                //登録処理エラー
                registerMessage.postValue(dt.message)
            }
        }
    }

    /**Viewからメニュータイトル参照*/
    fun setMenuTitle(title: String) {
        menuModel.setTitle(title)
    }
    /**登録情報設定*/
    fun setRegistInfo(info: RegistInfoData) {
        registInfo = info
    }

    /**krxセットアップ*/
    fun observeModels() {
        // A fresh container is made on each call, so observing again after clearDisposables starts
        // new subscriptions; calling clearDisposables before the first call throws because the
        // field is lateinit.
        compositeDisposable = CompositeDisposable()
        customerModel.getIsLogin().subscribe { onLoginResult(it) }.addTo(compositeDisposable)
        customerModel.getIsWebLogin().subscribe { onWebLoginResult(it) }.addTo(compositeDisposable)
        customerModel.getOnError().subscribe { onRegisterError(it)  }.addTo(compositeDisposable)
    }

    /**krx解除*/
    fun clearDisposables() {
        compositeDisposable.dispose()
    }

    /** 登録情報取り出し*/
    fun getRegistInfo() = registInfo

    /** 登録処理結果テキスト取り出し*/
    fun getRegisterMessage() = registerMessage
    /**登録完了*/
    fun getCompleted() = completed
    /**Web利用ログインフラグ取り出し*/
    fun getWebLoggedIn() = webLoggedIn
    /**ログインフラグ取り出し*/
    fun getLoggedIn() = loggedIn

    fun getAgreed() = agreed
    /**エラーフラグ*/
    fun getHasError() = hasError

    fun getProgress() = progress
    fun getLoginState() = loginState

    /** ニューアカウント登録*/
    fun register() {
        progress.postValue(true)

        var byear = ""
        var bmonth = ""
        var bday = ""
        registInfo?.let {
            try {
                // A birth value like "1990/05/12" gives 1990, 05 and 12; with "1990/05" the index
                // error is caught after byear and bmonth are set, so bday stays empty and
                // registration still goes ahead.
                val birth = it.birth.split("/")
                byear = birth[0]
                bmonth = birth[1]
                bday = birth[2]
            } catch (e: Exception) {
                e.printStackTrace()
            }
            customerModel.registerUser(it.mailAddress,it.password,it.phoneNumber,it.lastName,it.firstName,it.zip,it.sex,byear,bmonth,bday)
        }
    }
}
