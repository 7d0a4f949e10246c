// A stand-in for the device's position (a host that can't run here: the map SDK locates through
// the device), as a Robolectric shadow of AMap: once the screen enables my-location, the map reports
// to its OnMyLocationChangeListener the last known position that the host's location service holds
// (Robolectric's LocationManager; a run sets it). The rest of the map stays the SDK's; the markers
// that its addMarker makes are kept for the tests, as NaviPageStandIn keeps what it was asked.
package com.lorverex.stub

import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

@Implements(AMap::class)
class MyLocationStandIn {
    @RealObject
    private lateinit var map: AMap
    private var listener: AMap.OnMyLocationChangeListener? = null
    val markers = mutableListOf<Marker>()

    @Implementation
    fun setOnMyLocationChangeListener(l: AMap.OnMyLocationChangeListener?) {
        listener = l
        reflector(Real::class.java, map).setOnMyLocationChangeListener(l)
    }

    @Implementation
    fun setMyLocationEnabled(enabled: Boolean) {
        reflector(Real::class.java, map).setMyLocationEnabled(enabled)
        if (!enabled) return
        Handler(Looper.getMainLooper()).post {
            val lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)!!
            val last = lm.allProviders.mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }
            if (last != null) listener?.onMyLocationChange(last)
        }
    }

    @Implementation
    fun addMarker(options: MarkerOptions): Marker? = reflector(Real::class.java, map).addMarker(options)?.also { markers.add(it) }

    @ForType(AMap::class)
    interface Real {
        @Direct
        fun addMarker(options: MarkerOptions): Marker?

        @Direct
        fun setOnMyLocationChangeListener(l: AMap.OnMyLocationChangeListener?)

        @Direct
        fun setMyLocationEnabled(enabled: Boolean)
    }
}
