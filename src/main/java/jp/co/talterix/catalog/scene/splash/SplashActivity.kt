/*
 * Shows the launch screen, records any deep-link target, and follows the start-up steps in
 * SplashViewModel before opening the main screen. onCreate subscribes to the view model's
 * LiveData. The image URL is shown through Glide or the bundled logo. The version check either
 * asks for an update or refreshes settings. An error raises an alert, and isDone logs the page and
 * opens the main screen after SPLASH_DELAY_MILLIS. onStart stores the deep-link target before
 * fetching the image, and onResume and onPause start and stop activity tracking.
 */
package jp.co.talterix.catalog.scene.splash

import app.tracking.TrackingHelper
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.catalog.base.BaseActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Glide
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import app.binding.SplashBinding
import jp.co.talterix.catalog.model.data.CustomErrorType
import jp.co.talterix.catalog.model.data.ErrorData
import app.userdata.UserDataSource
import app.tracker.ScreenName
import app.tracker.Tracker
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein
import org.kodein.di.generic.instance
import app.core.util.WebUtils
import app.core.util.AnalyticsTracker
import app.splash.SplashViewModel

class SplashActivity : BaseActivity(), KodeinAware {

    private lateinit var binding: SplashBinding

    private val splashViewModel: SplashViewModel by viewModels()

    private val userDataService: UserDataSource by MyApplication.kodein.instance()

    override val kodein: Kodein by closestKodein()

    private val tracker: Tracker by instance()

    companion object {
        // Wait of 3000 ms before opening the main screen, used both after isDone and after an
        // error is dismissed while logged out.
        private const val SPLASH_DELAY_MILLIS = 3000L
    }

    /**
     * Makes the splash ImageView visible once Glide finishes, showing the fetched image on success
     * and the logo on failure.
     */
    private class SplashImageListener(private val view: ImageView) : RequestListener<Drawable> {

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            view.visibility = View.VISIBLE
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            // 画像取得に失敗した場合
            view.setImageResource(R.drawable.logo)
            view.visibility = View.VISIBLE
            // Handled here: Glide would put its (empty) error drawable over the logo.
            return true
        }
    }

    private fun handleDeepLink() {
        // Intents other than ACTION_VIEW return here and leave webViewUrl as it was instead of
        // clearing it.
        if (intent.action != Intent.ACTION_VIEW) return
        intent.data?.let {
            if (it.toString().contains(resources.getString(R.string.scheme_name))) {
                // A URI containing the app scheme name gives its target in the webviewurl query
                // parameter. It is kept only if WebUtils.isSchemeAllowed accepts it; otherwise the
                // http rule below is still tried.
                it.getQueryParameter("webviewurl")?.let { url ->
                    if (WebUtils.isSchemeAllowed(url, applicationContext)) {
                        splashViewModel.webViewUrl = url
                        return
                    }
                }
            }
            // An http or https link whose host equals url_scheme_domain is stored as the whole URI
            // string.
            if (it.toString().contains("http") && it.host == resources.getString(R.string.url_scheme_domain)) {
                splashViewModel.webViewUrl = it.toString()
                return
            }
        }
        // Reached for a VIEW intent with no data, or when neither rule matched, so an earlier
        // target is cleared.
        splashViewModel.webViewUrl = ""
    }

    private fun navigateToMain() {
        startActivity(splashViewModel.createMainIntent(this))
    }

    private fun onImageUrlChanged(imageUrl: String?) {
        // スプラッシュ画像の取得待ち
        onImageUrlChangedSplash(imageUrl)
    }

    private fun onErrorChanged(error: ErrorData?) {
        if (error == null) return
        // APIエラー発生時のアラート表示
        if (CustomErrorType.isLogoutBehavior(error.message)) {
            splashViewModel.signOut()
        }
        AlertDialog.Builder(this)
                .setMessage(error.message)
                .setPositiveButton("OK", ::onErrorDialogOk)
                .setCancelable(false)
                .show()
    }

    private fun onErrorDialogOk(dialog: DialogInterface, which: Int) {
        // If logged in, the splash image fetch is retried. Otherwise the main screen opens after
        // the usual delay.
        if (splashViewModel.isCustomerLoggedIn()) {
            splashViewModel.fetchSplashImage()
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                navigateToMainAfterDelay()
            }, SPLASH_DELAY_MILLIS)
        }
    }

    private fun navigateToMainAfterDelay() {
        navigateToMain()
    }

    private fun onVersionCheckChanged(it: Unit?) {
        // The emitted value is ignored; only isUpdateRequired decides between the update dialog
        // and refreshSettings.
        if (splashViewModel.isUpdateRequired) {
            // バージョンアップのダイアログ設定
            WebUtils.showMessageDialog(this, getString(R.string.dialog_version_up), ::onUpdateConfirmed)
        } else {
            splashViewModel.refreshSettings()
        }
    }

    /**
     * Only opens the store listing; refreshSettings is not called on this path.
     */
    private fun onUpdateConfirmed(dialog: DialogInterface, which: Int) {
        splashViewModel.openPlayStore(this)
    }

    private fun onSplashTracked(ready: Boolean?) {
        // Both null and false are ignored; only true logs the page and schedules navigation.
        if (ready == true) {
            AnalyticsTracker.trackPage("ecbapp_splash")
            Handler(Looper.getMainLooper()).postDelayed({
                navigateToMainAfterTracking()
            }, SPLASH_DELAY_MILLIS)
        }
    }

    private fun navigateToMainAfterTracking() {
        navigateToMain()
    }

    // URLが空ならロゴを表示し、あれば画像を読み込む
    private fun onImageUrlChangedSplash(imageUrl: String?) {
        val view = binding.defaultSplashImage
        if (imageUrl.isNullOrEmpty()) {
            view.setImageResource(R.drawable.logo)
            view.visibility = View.VISIBLE
        } else {
            // The view's visibility changes only when the listener reports success or failure.
            Glide.with(this).load(imageUrl).listener(SplashImageListener(view)).into(view)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // アクションバーを消す
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_splash)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)
        splashViewModel.reload()

        // Splash画像のフェッチ
        splashViewModel.splashImageUrlEvent.observe(this) { fetchedImageUrl ->
            onImageUrlChanged(fetchedImageUrl)
        }
        splashViewModel.fetchVersion()

        // トラッキング
        val application = application
        AnalyticsTracker.initialize(application)
        // Each observer uses this activity as its lifecycle owner, so callbacks arrive only while
        // it is started and stop after onDestroy.
        splashViewModel.errorEvent.observe(this) { error -> onErrorChanged(error) }
        splashViewModel.isVersionChecked.observe(this) { onVersionCheckChanged(it) }
        splashViewModel.isDone.observe(this) { ready -> onSplashTracked(ready) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including configuration changes, even though viewModels() keeps
        // the same view model instance across them.
        splashViewModel.clearDisposables()
    }

    override fun onPause() {
        super.onPause()
        TrackingHelper.stopActivityTracking()
    }

    override fun onResume() {
        super.onResume()
        TrackingHelper.startActivityTracking(this)
        // channel is always set. eVar14 is added only when notifications are enabled and the
        // stored tracking code is not empty.
        val context: HashMap<String, String> = hashMapOf<String, String>().also {
            it.put("channel", "起動")
            if (splashViewModel.isNotificationEnabled()) {
                userDataService.loadTrackingCode().let { dynamicEVar14 ->
                    if (dynamicEVar14.isNotEmpty()) {
                        it.put("eVar14", dynamicEVar14)
                    }
                }
            }
        }
        TrackingHelper.trackState("スプラッシュ画面", context)
        //スクリーントラッキング
        tracker.trackScreen(ScreenName.Splash, this.javaClass.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen reads the current intent again and
        // fetches the splash image again.
        handleDeepLink()
        splashViewModel.fetchSplashImage()
    }
}
