/*
 * Connects a web-based authentication screen to CustomerModel. subscribe() listens to the model's
 * login, web-login and error streams and turns each event into LiveData posts, switching loading
 * off. authenticate() parses JSON from the page into AuthWebViewData, sets loading and sends the
 * converted auth code to CustomerModel.authorize, whose outcome comes back through those streams.
 * release() must follow subscribe(), because it clears the container that subscribe() creates.
 */
package member.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.catalog.CustomerModel
import app.catalog.NavMenuModel
import com.google.gson.JsonSyntaxException
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.Gson
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.model.data.AuthWebViewData
import jp.co.talterix.catalog.model.data.ErrorData
import org.kodein.di.generic.instance
import io.reactivex.rxkotlin.addTo
import app.core.util.WebValueConverter

class AuthWebViewModel (application: Application) : AndroidViewModel(application) {
    /* 一括購読解除 */
    private lateinit var compositeDisposable: CompositeDisposable
    /* CustomerModel インスタンス */
    private val customerModel: CustomerModel by MyApplication.kodein.instance()

    /* NavMenuModel インスタンス */
    private val menuModel: NavMenuModel by MyApplication.kodein.instance()

    /* データ */
    val loginResult = MutableLiveData<Boolean>()
    private val webLoginResult = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    var authCode: String = ""

    /** サブスクライブ */
    fun subscribe() {

        // A new container is made on each subscribe(). Since it is lateinit, calling release()
        // before any subscribe() throws UninitializedPropertyAccessException.
        compositeDisposable = CompositeDisposable()
        /* ログイン成功の通知 */
        customerModel.getIsLogin().subscribe { onLoginChanged(it) }
            .addTo(compositeDisposable)

        /* ログイン成功の通知 */
        customerModel.getIsWebLogin().subscribe { onWebLoginChanged(it) }
            .addTo(compositeDisposable)

        /* エラーの通知 */
        customerModel.getOnError().subscribe { onAuthError(it) }
            .addTo(compositeDisposable)

        // Takes the mail address stored in the model, or an empty string when it is null.
        authCode = customerModel.mailAddress ?:""

    }

    /* データの開放 */
    fun release() {
        // Clears the stored address, so a later subscribe() starts from an empty authCode unless
        // the model sets it again.
        customerModel.clearMailAddress()
        compositeDisposable.clear()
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

    /* 認証エラーの通知 */
    private fun onAuthError(data: ErrorData) {
        loading.postValue(false)

        // Only errors tagged "auth" reach errorMessage. Any other error just stops the loading
        // indicator.
        when (data.method) {
            "auth" -> {
                errorMessage.postValue(data.message)
            }
        }
    }

    /* 認証 */
    fun authenticate(authCode: String) {
        try {
            // For malformed JSON, loading is never set and authorize is not called.
            Gson().fromJson(authCode, AuthWebViewData::class.java)?.let {
                loading.postValue(true)
                 customerModel.authorize(WebValueConverter.convert(it.authcode))
            }
        } catch (e: JsonSyntaxException) {

        }
    }

    /* タイトルのセット */
    fun setTitle(title: String) {
        menuModel.setTitle(title)
    }
}
