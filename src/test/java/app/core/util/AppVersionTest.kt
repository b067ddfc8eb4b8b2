/*
 * Checks AppVersion.isUpdateRequired, which takes the installed version first and the server's
 * second, against plain, numeric, shorter and malformed versions.
 */
package app.core.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The start's version check: an update is required only when the server's version is newer. */
class AppVersionTest {

    @Test
    fun updateRequiredOnlyWhenServerIsNewer() {
        assertTrue(AppVersion.isUpdateRequired("1.2.3", "1.2.4"))
        assertFalse(AppVersion.isUpdateRequired("1.2.3", "1.2.3"))
        assertFalse(AppVersion.isUpdateRequired("1.3.0", "1.2.9"))
    }

    @Test
    fun dottedPartsCompareAsNumbersAndMissingPartsAsZero() {
        // Parts compare as numbers, so 10 beats 2 and 1.10 is newer; a shorter version pads with
        // zeros, so 1 equals 1.0.
        assertTrue(AppVersion.isUpdateRequired("1.2", "1.10"))
        assertFalse(AppVersion.isUpdateRequired("1.0", "1"))
    }

    @Test
    fun malformedVersionRequiresUpdate() {
        // A part that is not a number ends in requiring the update.
        assertTrue(AppVersion.isUpdateRequired("1.2.3", "1.2.x"))
    }
}
