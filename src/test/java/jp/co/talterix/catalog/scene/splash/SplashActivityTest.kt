/*
 * Tests SplashActivity against the shop served by ShopApiRule. It is started as Android starts it,
 * with or without a link, and must hand off to MainActivity, show an error or update dialog, or
 * keep its logo. Results may come back on other threads, so runUntil alternates looper time with
 * short real sleeps until a condition holds. Most tests then read the intent the splash started.
 */
package jp.co.talterix.catalog.scene.splash

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import app.network.RetrofitBuilder
import app.userdata.UserDataStore
import java.time.Duration
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.scene.root.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.ShopApiRule
import stubs.guestCustomer

/** The start: the launcher activity, as Android launches it, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @get:Rule
    val api = ShopApiRule()
    private val shop get() = api.shop

    /** Runs the main looper (and the splash delays) until [done] or 20 s. */
    private fun runUntil(done: () -> Boolean) {
        // The 20 s limit is wall-clock time. On timeout the helper returns without failing, and
        // the caller's own check fails instead.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass moves looper time forward 100 ms, so the splash's delays run out quickly.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The short real sleep lets work on other threads finish and post back to the looper.
            Thread.sleep(5)
        }
    }

    private fun mainIntentFor(link: String): Intent {
        val activity = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        var next: Intent? = null
        // also stores the started intent in next while the lambda checks it against null, so the
        // first started intent ends the wait.
        runUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        // The !! fails with a NullPointerException if nothing was started within the limit.
        return next!!
    }

    @Test
    fun splashImageTheServerCannotGiveLeavesTheLogo() {
        // Points the stored splash image at a path on the API's base URL that has no image behind
        // it; the default logo must then remain.
        MyApplication.kodein.direct.instance<UserDataStore>().splashImage = System.getProperty(RetrofitBuilder.BASE_URL_PROPERTY) + "img/none.png"
        val image = Robolectric.buildActivity(SplashActivity::class.java).setup().get().findViewById<ImageView>(R.id.default_splash_image)
        // Waits for any drawable; if none ever appears, the assertion below fails after the limit.
        runUntil { image.drawable != null }
        assertNotNull(image.drawable)
    }

    @Test
    fun deepLinkIsHandedToTheMainScreen() {
        val link = "https://www.shop.example/goods/G1001"
        val next = mainIntentFor(link)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The link from the VIEW intent reaches the main screen as WEBVIEW_URL.
        assertEquals(link, next.getStringExtra("WEBVIEW_URL"))
    }

    @Test
    fun schemeLinkPassesOnlyAnAllowedWebViewUrl() {
        val allowed = "https://www.shop.example/sale"
        // Only a webviewurl on the shop's host is passed on; another host leaves no WEBVIEW_URL
        // extra at all.
        assertEquals(allowed, mainIntentFor("talterixcatalog://open?webviewurl=$allowed").getStringExtra("WEBVIEW_URL"))
        assertNull(mainIntentFor("talterixcatalog://open?webviewurl=https://other.example/").getStringExtra("WEBVIEW_URL"))
    }

    @Test
    fun unreachableServerShowsAReturningCustomerTheErrorThenTheMainScreen() {
        api.guestCustomer()
        // With a guest customer stored, stopping the server makes the splash's requests fail.
        shop.stop()
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The error dialog shows the requests failed; pressing its positive button lets the splash
        // continue.
        runUntil { ShadowAlertDialog.getLatestAlertDialog() != null }

        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        // After the button the splash still starts the main screen.
        runUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun secondSplashInTheProcessFromATappedPushStartsOneMainScreenWithThePushsLink() {
        // The first start ends as the main screen's CLEAR_TASK ends the splash.
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The first splash runs until it starts something and is then destroyed.
        runUntil { shadowOf(first.get()).nextStartedActivity != null }
        first.pause().stop().destroy()
        val link = "https://www.shop.example/sale/1"
        val tapped = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("FCM_RECEIVE", true).putExtra("IS_DIRECT", true).putExtra("LINK", link).putExtra("ID", "N1")
        val main = Robolectric.buildActivity(MainActivity::class.java, tapped).setup().get()
        // The main screen built from the push intent starts a splash, and that splash is built
        // here from the intent it started.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val started = mutableListOf<Intent>()
        // Collects every started intent until at least one has appeared.
        runUntil { generateSequence { shadowOf(splash).nextStartedActivity }.toCollection(started).isNotEmpty() }
        // Five more seconds let any later start happen, so a second main screen would also be
        // collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        generateSequence { shadowOf(splash).nextStartedActivity }.toCollection(started)
        // Exactly one started intent, and it carries the push's link.
        assertEquals(listOf(link), started.map { it.getStringExtra("LINK") })
    }

    @Test
    fun newerServerVersionAsksForTheUpdate() {
        // A server version far above the app's makes the splash ask for an update.
        shop.appVersion = "99.0.0"
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        runUntil { ShadowAlertDialog.getLatestAlertDialog() != null }

        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(jp.co.talterix.catalog.R.string.dialog_version_up), shadowOf(dialog).message)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // While the update dialog is up, nothing is started, even after five more seconds.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
