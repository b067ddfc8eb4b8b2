/*
 * Unlike the SDK, nothing is drawn. Proxies handed to BitmapDescriptorFactory.zza,
 * CameraUpdateFactory.zza and GoogleMap answer null, false or zero. Only newLatLngZoom targets are
 * recorded, and a returned marker answers only getTitle.
 */
package stubs

import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.maps.zze
import com.google.android.gms.internal.maps.zzt
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * STAND-IN for the Maps SDK's renderer, which Robolectric has not: a GoogleMap whose delegate keeps
 * the markers put on it and the places the camera is moved to, as the SDK hands one to
 * OnMapReadyCallback, and the SDK's factories for marker icons and camera moves.
 */
class MapHost {
    val markers = mutableListOf<MarkerOptions>()
    val cameraTargets = mutableListOf<LatLng>()
    val map: GoogleMap

    init {
        BitmapDescriptorFactory.zza(proxy(zze::class.java) { _, _ -> proxy(IObjectWrapper::class.java) { _, _ -> null } })
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { method, args ->
            if (method.name == "newLatLngZoom") cameraTargets += args[0] as LatLng
            proxy(IObjectWrapper::class.java) { _, _ -> null }
        })
        val uiSettings = proxy(IUiSettingsDelegate::class.java) { _, _ -> null }
        map = GoogleMap(proxy(IGoogleMapDelegate::class.java) { method, args ->
            when (method.name) {
                "addMarker" -> (args[0] as MarkerOptions).let { options ->
                    markers += options
                    proxy(zzt::class.java) { m, _ -> if (m.name == "getTitle") options.title else null }
                }
                "getUiSettings" -> uiSettings
                else -> null
            }
        })
    }

    private fun <T> proxy(type: Class<T>, answer: (Method, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            answer(method, args ?: emptyArray()) ?: when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Float.TYPE -> 0f
                java.lang.Double.TYPE -> 0.0
                java.lang.Long.TYPE -> 0L
                else -> null
            }
        })
}
