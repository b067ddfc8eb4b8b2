/*
 * Checks the coupon extensions on CouponData. isUsable and validityPeriod decide from the
 * available flag and from start and end dates written with slashes. validityPeriodString turns the
 * two dates into display text through the app's string resources, so the test runs under
 * Robolectric with a plain Application.
 */
package jp.co.talterix.catalog.model

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import jp.co.talterix.catalog.model.api.CouponData
import jp.co.talterix.catalog.model.api.CouponValidityPeriod
import jp.co.talterix.catalog.model.api.isUsable
import jp.co.talterix.catalog.model.api.validityPeriod
import jp.co.talterix.catalog.model.api.validityPeriodString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A coupon can be used only while available and inside its days; its period is shown from the app's strings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CouponValidityTest {

    /**
     * Builds a coupon from the only inputs under test: start date, end date and the available
     * flag, which defaults to true. Every other constructor argument is a fixed value.
     */
    private fun coupon(start: String?, end: String?, available: Boolean = true) =
        CouponData("c1", "img", "title", available, null, start, end, null, null, "desc", null)

    @Test
    fun periodDecidesUse() {
        // Dates in 2000 and 2999 lie before and after any day the test runs, so the results do not
        // depend on the clock.
        assertTrue(coupon("2000/01/01", "2999/12/31").isUsable())
        assertEquals(CouponValidityPeriod.BEFORE_PERIOD, coupon("2999/01/01", "2999/12/31").validityPeriod())
        // A null start with an end in the past still gives AFTER_PERIOD, so the missing start does
        // not stop the end from deciding.
        assertEquals(CouponValidityPeriod.AFTER_PERIOD, coupon(null, "2000/01/01").validityPeriod())
        // A null end does not make a coupon usable when its start lies in the future.
        assertFalse(coupon("2999/01/01", null).isUsable())
        // Inside its days, a coupon marked unavailable is still refused.
        assertFalse(coupon("2000/01/01", "2999/12/31", available = false).isUsable())
    }

    @Test
    fun periodTextUsesTheAppStrings() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("2026年01月02日から〜2026年02月03日まで",
            coupon("2026/01/02", "2026/02/03").validityPeriodString(context))
        // With neither date, the text is empty rather than a partial range.
        assertEquals("", coupon(null, null).validityPeriodString(context))
    }
}
