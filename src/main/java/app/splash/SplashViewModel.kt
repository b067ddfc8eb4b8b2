/*
 * Bridges the startup model to the splash screen. Init subscribes to the model's Rx streams and
 * relays version-check, readiness, splash image URL and error values into LiveData. The fetch,
 * reload and refresh methods only trigger the models, so results come back through those streams.
 * createMainIntent then builds the launch intent for MainActivity, carrying any pending
 * notification data and webViewUrl.
 */
package app.splash

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.dao.FCMReceivedData
import app.catalog.CustomerModel
import app.catalog.NotificationModel
import app.catalog.StartupModel
import jp.co.talterix.catalog.model.data.ErrorData
import jp.co.talterix.catalog.scene.root.MainActivity
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.closestKodein
import org.kodein.di.generic.instance

class SplashViewModel(application: Application) : AndroidViewModel(application), KodeinAware {

    /**
     * Holds every subscription made in init; nothing in this class disposes it except
     * clearDisposables.
     */
    private val disposables = CompositeDisposable()

    override val kodein: Kodein by closestKodein()

    private val model: StartupModel by MyApplication.kodein.instance()

    private val customerModel: CustomerModel by MyApplication.kodein.instance()

    private val notificationModel: NotificationModel by instance()

    /**
     * postValue lets the Rx callbacks run on any thread; observers get values on the main thread,
     * and quick successive posts may collapse to the last.
     */
    private val error = MutableLiveData<ErrorData>()
    private val splashImageUrl = MutableLiveData<String>()
    private val ready = MutableLiveData<Boolean>()
    private val versionChecked = MutableLiveData<Unit>()

    /** True while init subscribes: what the model's subjects replay then is an earlier start's. */
    private var subscribing = true

    init {
        // Three of the four streams skip values while subscribing is true, so anything emitted
        // synchronously during subscribe is dropped.
        model.versionChecked
            .filter { !subscribing }
            .subscribe { versionChecked.postValue(it) }
            .addTo(disposables)
        model.isReady
            .filter { !subscribing }
            .subscribe {
                // The web session is refreshed before observers see the ready value, on every isReady emission.
                model.refreshCustomerModel()
                ready.postValue(it)
            }.addTo(disposables)
        // This stream has no filter, so a value emitted during subscribe still reaches
        // splashImageUrlEvent.
        model.splashImageUrl
            .subscribe { splashImageUrl.postValue(it) }
            .addTo(disposables)
        model.onError
            .filter { !subscribing }
            .subscribe { error.postValue(it) }
            .addTo(disposables)
        // Set only after all four subscriptions exist; from here on, every new emission passes the
        // filters.
        subscribing = false
    }

    /**
     * バージョンチェックを行う
     */
    fun fetchVersion() {
        // Returns nothing; any outcome has to come back through the streams subscribed in init.
        model.initialize()
    }

    /**
     * スプラッシュの画像URLを取得する.
     */
    fun fetchSplashImage() {
        // スプラッシュの画像URL取得を開始する
        model.loadSplashImageUrl()
    }

    /**
     * 顧客ログイン状態.
     */
    fun isCustomerLoggedIn(): Boolean {
        return customerModel.isMemberStatusNone()
    }

    /**
     * 通知機能の利用が可能な状態かどうか.
     */
    fun isNotificationEnabled(): Boolean {
        return customerModel.isMember()
    }

    /**
     * 準備完了イベントを受け取る.
     */
    val isDone: MutableLiveData<Boolean>
        get() = ready

    /**
     * バージョンチェック完了イベントを受け取る.
     */
    val isVersionChecked: MutableLiveData<Unit>
        get() = versionChecked

    /**
     * ストア起動.
     */
    fun openPlayStore(activity: Activity) {
        // Targets this app's own package page; with setPackage pinned to the Play Store app,
        // startActivity throws ActivityNotFoundException if that app is absent.
        val uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
        val i = Intent(Intent.ACTION_VIEW, uri)
        i.setPackage("com.android.vending")
        activity.startActivity(i)
    }

    /**
     * ログアウトする.
     */
    fun signOut() {
        customerModel.logout()
    }

    /**
     * 顧客状態をリセットする.
     */
    fun reload() {
        model.resetCustomerState()
    }

    /**
     * Left empty, it adds nothing to the main intent; any non-empty value is forwarded as
     * WEBVIEW_URL.
     */
    var webViewUrl: String = ""

    /**
     * 次に遷移する [Activity] を生成する.
     *
     * @param context [Context] インスタンス
     * @return [Intent] インスタンス
     */
    fun createMainIntent(context: Context): Intent {
        val intent = Intent(context, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK replaces the current task, so MainActivity becomes its
        // root and back does not return to the splash screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        val _data: FCMReceivedData? = customerModel.popFcmReceivedData()
        // Only a non-null result from popFcmReceivedData adds the notification extras, with
        // NOTIFICATION set to true alongside them.
        _data?.let { data ->
            intent.putExtra("NOTIFICATION", true)
            intent.putExtra("IS_DIRECT", data.isDirect)
            intent.putExtra("LINK", data.link)
            intent.putExtra("ID", data.id)
        }
        webViewUrl.let {
            if (0 < it.length)
                intent.putExtra("WEBVIEW_URL", it)
        }
        return intent
    }

    /**
     * 設定を更新する.
     */
    fun refreshSettings() {
        model.startCustomerSubscription()
    }

    /**
     * [CompositeDisposable] をクリア.
     */
    fun clearDisposables() {
        // clear disposes the init subscriptions but keeps the container usable; since init never
        // runs again, the LiveData fields stop receiving model updates.
        disposables.clear()
    }

    /**
     * アプリの更新が必要かどうか.
     */
    val isUpdateRequired: Boolean get() = model.versionOutdated

    /**
     * エラーイベントを受け取る.
     */
    val errorEvent: MutableLiveData<ErrorData> get() = error

    /**
     * スプラッシュの画像URLを受け取る.
     */
    val splashImageUrlEvent: MutableLiveData<String> get() = splashImageUrl
}
