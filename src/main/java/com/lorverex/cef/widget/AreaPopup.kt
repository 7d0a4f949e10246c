/*
 * Shows a bottom popup with province and city wheels over a fixed ordered map. Moving the province
 * wheel rebuilds the city wheel, and confirm hands the chosen pair to the callback before
 * dismissing.
 */
package com.lorverex.cef.widget

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.lorverex.cef.R
import com.lorverex.cef.widget.popupwindow.DimPopupWindow
import com.lorverex.cef.widget.wheelview.ArrayWheelAdapter
import com.lorverex.cef.widget.wheelview.OnWheelChangedListener
import com.lorverex.cef.widget.wheelview.WheelView

/**
 * Province and city picker: two wheels over a small built-in list. Confirm reports the selected
 * province and city.
 */
class AreaPopup(private val activity: Activity) :
        DimPopupWindow(activity, R.layout.popup_area, ViewGroup.LayoutParams.MATCH_PARENT), OnWheelChangedListener {

    /**
     * linkedMapOf keeps insertion order, so a wheel index maps to the same province here and in
     * AREAS.
     */
    private val provinces = AREAS.keys.toTypedArray()
    private val wlProvince: WheelView
    private val wlCity: WheelView
    private var getValueCallback: GetValueCallback? = null

    init {
        wlProvince = contentView.findViewById(R.id.wl_area_province)
        wlCity = contentView.findViewById(R.id.wl_area_city)
        wlProvince.setVisibleItems(5)
        wlCity.setVisibleItems(5)
        wlProvince.setViewAdapter(ArrayWheelAdapter(activity, provinces))
        wlProvince.addChangingListener(this)
        // Fills the city wheel for the first province before any change event has fired.
        updateCities()
        contentView.findViewById<View>(R.id.tv_area_cancel).setOnClickListener { dismiss() }
        contentView.findViewById<View>(R.id.tv_area_confirm).setOnClickListener {
            val province = provinces[wlProvince.currentItem]
            // The city is looked up by the city wheel's index within the chosen province's array.
            getValueCallback?.getValue(province, AREAS[province]?.get(wlCity.currentItem))
            dismiss()
        }
        update()
    }

    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        // A new province shows its own cities, starting with the first.
        updateCities()
    }

    private fun updateCities() {
        // getValue cannot miss here, because provinces is built from AREAS's own keys.
        val cities = AREAS.getValue(provinces[wlProvince.currentItem])
        wlCity.setViewAdapter(ArrayWheelAdapter(activity, cities))
        // Resetting to 0 keeps the index inside a shorter list, for example moving from 佛山市 (index
        // 3) to 上海市, which has three entries.
        wlCity.currentItem = 0
    }

    fun setGetValueCallback(getValueCallback: GetValueCallback) {
        this.getValueCallback = getValueCallback
    }

    fun show() {
        // The popup is anchored to the bottom of the activity's window.
        showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    interface GetValueCallback {
        fun getValue(province: String?, city: String?)
    }

    companion object {
        private val AREAS = linkedMapOf(
                "北京市" to arrayOf("东城区", "西城区", "朝阳区", "海淀区"),
                "上海市" to arrayOf("黄浦区", "徐汇区", "浦东新区"),
                "广东省" to arrayOf("广州市", "深圳市", "珠海市", "佛山市"),
                "浙江省" to arrayOf("杭州市", "宁波市", "温州市"),
                "江苏省" to arrayOf("南京市", "苏州市", "无锡市"),
                "四川省" to arrayOf("成都市", "绵阳市", "德阳市")
        )
    }
}
