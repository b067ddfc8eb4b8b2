package stubs

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.catalog.CustomerModel
import app.catalog.StartupModel
import app.member.MemberStateUsecase
import app.userdata.UserDataStore
import jp.co.talterix.catalog.MyApplication
import jp.co.talterix.catalog.R
import jp.co.talterix.catalog.dao.MemberStatus
import jp.co.talterix.catalog.model.api.CsrfTokenData
import jp.co.talterix.catalog.scene.root.MainActivity
import org.junit.Assert.assertTrue
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper for two seconds of its time, letting the stand-in answer in between. */
fun idle() = repeat(20) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(20)
}

/** Runs the main looper until done holds (20 s at most), and asserts that it does. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    assertTrue(done())
}

/** A customer the app creates (MyApplication's first start does this) with a guest web session. */
fun ShopApiRule.guestCustomer() {
    val customer = MyApplication.kodein.direct.instance<CustomerModel>()
    val store = MyApplication.kodein.direct.instance<UserDataStore>()
    var created = false
    customer.getCustomerCreated().subscribe { created = it }
    customer.initCustomer()
    waitFor { created && store.accessToken.isNotEmpty() }
    customer.createGuestSession()
    waitFor { memberStatus() == MemberStatus.NORMAL }
}

/** The shop knows the account, and the customer logs in with the CSRF token as the login forms do. */
fun ShopApiRule.logIn(mail: String, password: String) {
    val startup = MyApplication.kodein.direct.instance<StartupModel>()
    shop.addAccount(mail, password)
    var csrf: CsrfTokenData? = null
    startup.csrfToken.subscribe { csrf = it }
    startup.fetchCsrfToken()
    waitFor { csrf != null }
    MyApplication.kodein.direct.instance<CustomerModel>().login(mail, password, csrf!!.csrf_token, csrf!!.csrf_time)
    waitFor { memberStatus() == MemberStatus.MEMBER }
}

/** A guest customer who then logs in; returns the access token. */
fun ShopApiRule.logInMember(mail: String = "member@shop.example", password: String = "secret-1"): String {
    guestCustomer()
    logIn(mail, password)
    return MyApplication.kodein.direct.instance<UserDataStore>().accessToken
}

/** The member status of now. */
fun memberStatus(): MemberStatus = MyApplication.kodein.direct.instance<MemberStateUsecase>().getMemberStatus()

/** A guest of the shop (a customer with a guest web session) on the main screen's page of the given name. */
fun ShopApiRule.guestOn(page: String): MainActivity {
    MyApplication.kodein.direct.instance<UserDataStore>().accessToken = shop.createCustomerToken()
    MyApplication.kodein.direct.instance<CustomerModel>().createGuestSession()
    waitFor { memberStatus() == MemberStatus.NORMAL }
    val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("tab_id", page)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
}

/** The page the main screen shows. */
fun MainActivity.page(): Fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)!!

/** Whether the screen started the main screen anew on the member page. */
fun MainActivity.startedMemberPage(): Boolean =
    generateSequence { shadowOf(this).nextStartedActivity }.any { it.getStringExtra("tab_id") == "MEMBER" }

/** The stand-in's customer whose access token the app holds. */
fun ShopApiRule.currentCustomer(): ShopApiStandIn.Customer =
    shop.customerOf(MyApplication.kodein.direct.instance<UserDataStore>().accessToken)!!

/**
 * The user answers the screen's last permission request, and the system hands the answer back to
 * the activity as it does when its permission dialog closes.
 */
fun Activity.answerPermissionRequest(granted: Boolean) {
    val request = shadowOf(this).lastRequestedPermission
    if (granted) shadowOf(application).grantPermissions(*request.requestedPermissions)
    val results = IntArray(request.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
    val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results)
    Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Integer.TYPE, Intent::class.java)
        .apply { isAccessible = true }.invoke(this, request.requestCode, answer)
    idle()
}
