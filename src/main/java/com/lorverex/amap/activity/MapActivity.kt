package com.lorverex.amap.activity

import android.location.Location
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.NaviSetting
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.core.ServiceSettings
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.lorverex.amap.util.AMapUtils
import com.lorverex.cef.R
import com.orhanobut.logger.Logger

/**
 * 地图导航基类: shows the map at the user's position, marks the gas stations around it and opens
 * AMap's route and navigation page for the station whose info window is tapped. The subclass
 * layout holds the FrameLayout map_container; the map is made here, in code.
 */
abstract class MapActivity : AppCompatActivity(), AMap.OnMyLocationChangeListener,
    PoiSearch.OnPoiSearchListener, AMap.OnInfoWindowClickListener {

    private var mapView: MapView? = null

    /** The stations are searched once, around the first position found. */
    private var searched = false

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        val container = findViewById<FrameLayout>(R.id.map_container)
        // The map, search and navigation SDKs refuse every call until they are told that their
        // privacy terms were shown and agreed to.
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
        ServiceSettings.updatePrivacyShow(this, true, true)
        ServiceSettings.updatePrivacyAgree(this, true)
        NaviSetting.updatePrivacyShow(this, true, true)
        NaviSetting.updatePrivacyAgree(this, true)
        try {
            val view = MapView(this)
            view.onCreate(savedInstanceState)
            container.addView(view)
            view.map.myLocationStyle = MyLocationStyle().myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
            view.map.isMyLocationEnabled = true
            view.map.setOnMyLocationChangeListener(this)
            view.map.setOnInfoWindowClickListener(this)
            mapView = view
        } catch (e: Throwable) {
            // The map needs the SDK's native renderer; where it can't load, the screen opens
            // without the map.
            Logger.e("地图加载失败: $e")
            container.removeAllViews()
            val text = TextView(this)
            text.text = "地图加载失败"
            text.gravity = Gravity.CENTER
            container.addView(text)
        }
    }

    override fun onMyLocationChange(location: Location?) {
        // A failed fix comes as 0,0.
        if (location == null || searched || (location.latitude == 0.0 && location.longitude == 0.0)) {
            return
        }
        searched = true
        try {
            val search = PoiSearch(this, PoiSearch.Query("加油站", "", ""))
            search.bound = PoiSearch.SearchBound(LatLonPoint(location.latitude, location.longitude), 5000)
            search.setOnPoiSearchListener(this)
            search.searchPOIAsyn()
        } catch (e: AMapException) {
            Logger.e("加油站搜索失败: $e")
        }
    }

    override fun onPoiSearched(result: PoiResult?, code: Int) {
        if (code != AMapUtils.AMAP_CORE_SUCCESS || result == null) {
            return
        }
        for (item in result.pois) {
            mapView?.map?.addMarker(MarkerOptions()
                .position(AMapUtils.convertToLatLng(item.latLonPoint))
                .title(item.title)
                .snippet(item.snippet))
        }
    }

    override fun onPoiItemSearched(item: PoiItem?, code: Int) {
    }

    override fun onInfoWindowClick(marker: Marker) {
        // With no start point the route starts at the user's position.
        AmapNaviPage.getInstance().showRouteActivity(this,
            AmapNaviParams(null, null, Poi(marker.title, marker.position, ""), AmapNaviType.DRIVER), null)
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        super.onDestroy()
    }
}
