// A stand-in for AMap's POI search service (a host that can't be had here), as a Robolectric
// shadow of PoiSearch: the app's own query is answered through its OnPoiSearchListener from the gas
// stations seeded in stubs/data.json, those inside the bound's radius, nearest first, each with its
// name as title and its address as snippet; an empty result when none is in reach.
package com.lorverex.stub

import android.location.Location
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(PoiSearch::class)
class PoiSearchStandIn {
    @RealObject
    private lateinit var search: PoiSearch
    private var listener: PoiSearch.OnPoiSearchListener? = null

    @Implementation
    fun setOnPoiSearchListener(l: PoiSearch.OnPoiSearchListener?) {
        listener = l
    }

    @Implementation
    fun searchPOIAsyn() {
        val bound = search.bound
        val centre = bound.center
        val inReach = State.load(StubServer.DATA).gas_stations.map { station ->
            val point = LatLonPoint(station["latitude"]!!.toDouble(), station["longitude"]!!.toDouble())
            val metres = FloatArray(1)
            Location.distanceBetween(centre.latitude, centre.longitude, point.latitude, point.longitude, metres)
            metres[0] to PoiItem(station["name"], point, station["name"], station["address"])
        }.filter { it.first <= bound.range }.sortedBy { it.first }.map { it.second }
        val result = PoiResult.createPagedResult(search.query, bound, null, null, search.query.pageSize, 1, ArrayList(inReach))
        Handler(Looper.getMainLooper()).post { listener?.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS) }
    }
}
