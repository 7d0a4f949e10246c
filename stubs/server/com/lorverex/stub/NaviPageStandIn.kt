// A stand-in for AMap's route and navigation page (a host that can't run here: it needs the SDK's
// native engine), as a Robolectric shadow for the tests: it keeps what it was asked.
package com.lorverex.stub

import android.content.Context
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.INaviInfoCallback
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(AmapNaviPage::class)
class NaviPageStandIn {
    @Implementation
    fun showRouteActivity(context: Context, params: AmapNaviParams, callback: INaviInfoCallback?) {
        asked = params
    }

    companion object {
        var asked: AmapNaviParams? = null
    }
}
