/*
 * The SDK's task can complete with a null location when none is known; this stub fails with
 * ApiException instead and reads only GPS_PROVIDER.
 */
package stubs

import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * STAND-IN for the Play services location service, which Robolectric's device has not: the fused
 * provider answers the last location with the one the device's LocationManager holds (set through
 * Robolectric's ShadowLocationManager), or fails as the service does when there is none. Used with
 * @Config(shadows = [ShadowFusedLocationProviderClient::class], instrumentedPackages =
 * ["com.google.android.gms.location"]).
 */
@Implements(FusedLocationProviderClient::class)
class ShadowFusedLocationProviderClient {
    @Implementation
    fun getLastLocation(): Task<Location> {
        val locations = ApplicationProvider.getApplicationContext<Context>().getSystemService(LocationManager::class.java)
        return locations.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { Tasks.forResult(it) }
            ?: Tasks.forException(ApiException(Status.RESULT_INTERNAL_ERROR))
    }
}
