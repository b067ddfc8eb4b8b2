/*
 * Records the customer code in two places: as memberId in the UserDataSource taken from the
 * application's container, and in analytics together with the login flag.
 */
package jp.co.talterix.catalog.util

import app.core.util.AnalyticsTracker
import app.userdata.UserDataSource
import jp.co.talterix.catalog.MyApplication
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The customer code the server gives (encrypted) identifies the member: it is kept as the member id
 * and handed to analytics.
 */
object CustomerCodeHelper {
    fun saveCustomerCode(customerCode: String?, isLoggedIn: Boolean) {
        MyApplication.kodein.direct.instance<UserDataSource>().memberId = customerCode ?: ""
        // Analytics gets the raw code, so it can receive null even though memberId holds "".
        AnalyticsTracker.setMemberId(customerCode, isLoggedIn)
    }
}
