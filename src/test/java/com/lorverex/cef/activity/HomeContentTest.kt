package com.lorverex.cef.activity

import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.support.v4.view.ViewPager
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.lorverex.cef.Backend
import com.lorverex.cef.app
import com.lorverex.cef.awaitToast
import com.lorverex.cef.dialog
import com.lorverex.cef.idle
import com.lorverex.cef.message
import com.lorverex.cef.open
import com.lorverex.cef.press
import com.lorverex.cef.started
import com.lorverex.cef.next
import com.lorverex.cef.home
import com.lorverex.cef.tap
import com.lorverex.cef.text
import com.lorverex.cef.R
import com.lorverex.cef.widget.AutoRecyclerView
import com.lorverex.stub.MyLocationStandIn
import com.lorverex.stub.NaviPageStandIn
import com.lorverex.stub.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class HomeContentTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    /**
     * The WebView's shadow; its lastLoadDataWithBaseURL holds the HTML the screen loaded and stays
     * null until the reply has been shown.
     */
    private fun web(a: android.app.Activity, id: Int) = shadowOf(a.findViewById<WebView>(id))

    @Test
    fun todaysOilPriceIsTheServersArticle() {
        Backend.state.oil_price = "<p>92号汽油 7.40元/升</p>"
        val a = open(OilPriceTodayActivity::class.java)
        Backend.waitFor { web(a, R.id.web_view).lastLoadDataWithBaseURL != null }
        assertEquals("今日油价", a.text(R.id.title_bar_title))
        assertEquals("<p>92号汽油 7.40元/升</p>", web(a, R.id.web_view).lastLoadDataWithBaseURL.data)
    }

    @Test
    fun theMapMarksTheStationsInReachAndRoutesToOne() {
        // A last known GPS fix is planted before the main screen opens, so the map finds a
        // position to search around.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4; time = 1 })
        val main = open(MainActivity::class.java)
        tap(home(main).findViewById(R.id.iv_home_map))
        val map = next(main, CefMapActivity::class.java)
        assertEquals("加油站导航", map.text(R.id.title_bar_title))
        // The MapView is the first child of map_container. Its map's shadow, extracted as
        // MyLocationStandIn, collects the markers placed on it.
        val amap = (map.findViewById<FrameLayout>(R.id.map_container).getChildAt(0) as MapView).map
        // The position found is searched: the two stations within 5 km are marked, the one in Haidian is not.
        val markers = Shadow.extract<MyLocationStandIn>(amap).markers
        // Markers appear only after the search reply, hence the wait.
        Backend.waitFor { markers.isNotEmpty() }
        assertEquals(listOf("中石油东单加油站" to "北京市东城区东单北大街2号", "中石化建国路加油站" to "北京市朝阳区建国路1号"),
            markers.map { it.title to it.snippet })

        // A tap on a station's info window routes from the user's position to it.
        map.onInfoWindowClick(markers[1])
        // NaviPageStandIn.asked records the last route request; tapping markers[1] must make that
        // station the end point.
        val end = NaviPageStandIn.asked!!.end
        assertEquals("中石化建国路加油站", end.name)
        // LatLng equality compares both coordinates, so the station's exact position must reach
        // the route.
        assertEquals(LatLng(39.908, 116.437), end.coordinate)

        map.findViewById<View>(R.id.title_bar_left).performClick()
        assertTrue(map.isFinishing)
    }

    @Test
    fun theLatestActivitiesPageOnAndTheirBannerOpensOne() {
        // Adds activities 4 to 8, each still running and with its own image and HTML, to those the
        // backend already holds.
        for (n in 4..8) Backend.state.activities.add(State.row("ac_id", "$n", "ac_name", "活动$n", "ac_describe", "说明$n",
            "ac_start", "2024-06-0$n", "ac_end", "2099-12-31", "image_url", "http://img.example/activity/$n.png",
            "activity_html", "<p>活动$n</p>", "state", "1", "staff_state", "0"))
        val a = open(LatestActivitiesActivity::class.java)
        val list = a.findViewById<AutoRecyclerView>(R.id.rv_latest_activities)
        // The adapter holds one item besides the rows, so 1 + 6 means one full first page of six
        // activities.
        Backend.waitFor { list.adapter!!.itemCount == 1 + 6 }
        idle(100)
        // The ended activity 3 is left out: 7 run, 6 a page.
        assertEquals(7, a.findViewById<LinearLayout>(R.id.ll_activities_indicator).childCount)
        // Scrolling far past the end makes the list load its next page, which brings in the
        // seventh row.
        list.scrollBy(0, 100000)
        Backend.waitFor { list.adapter!!.itemCount == 1 + 7 }

        list.scrollToPosition(0)
        // Idling after scrolling back lets the layout run, so that position 1 has a view holder to
        // click.
        idle(100)
        // Position 1 is the first activity row, because position 0 is the extra item.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val row = started(a, LatestActivitiesDetailActivity::class.java)
        // The first row is activity 1, and its title travels in the intent.
        assertEquals("1", row.getStringExtra("ac_id"))
        assertEquals("加油满200送福豆", row.getStringExtra("title"))
        // The page on screen is the child whose left edge equals the pager's scrollX; it must open
        // activity 1 as well.
        val banner = a.findViewById<ViewPager>(R.id.vp_latest_activities)
        (0 until banner.childCount).map { banner.getChildAt(it) }.first { it.left == banner.scrollX }.performClick()
        assertEquals("1", started(a, LatestActivitiesDetailActivity::class.java).getStringExtra("ac_id"))
    }

    @Test
    fun anActivityIsJoinedAfterLoginAndOnlyOnce() {
        // The intent carries the title, id and HTML that the list would pass.
        val intent = Intent(app, LatestActivitiesDetailActivity::class.java)
            .putExtra("title", "加油满200送福豆").putExtra("ac_id", "1").putExtra("url", "<p>活动期间单笔充值满200元送50福豆。</p>")
        val d = open(LatestActivitiesDetailActivity::class.java, intent)
        Backend.waitFor { web(d, R.id.wv_activities_detail).lastLoadDataWithBaseURL != null }
        assertEquals("<p>活动期间单笔充值满200元送50福豆。</p>", web(d, R.id.wv_activities_detail).lastLoadDataWithBaseURL.data)
        // The join button is shown before any login.
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.ll_join).visibility)
        d.tap(R.id.ll_join)
        // With nobody logged in, tapping join opens the login screen instead of joining.
        started(d, LoginActivity::class.java)

        // After login, the same open screen joins without being reopened, and the backend records
        // the join on the member.
        val m = Backend.login()
        d.tap(R.id.ll_join)
        awaitToast("你已成功参与活动")
        assertEquals(listOf("1"), m.activities_joined)
        // A second join is refused.
        d.tap(R.id.ll_join)
        awaitToast("您已参加过该活动")

        // Reopening the activity after joining hides the join button.
        val again = open(LatestActivitiesDetailActivity::class.java, intent)
        Backend.waitFor { web(again, R.id.wv_activities_detail).lastLoadDataWithBaseURL != null }
        assertEquals(View.GONE, again.findViewById<View>(R.id.ll_join).visibility)
    }

    @Test
    fun anEndedActivityClosesOnItsDialog() {
        // Activity 3 has ended, so opening it gives both a toast and a dialog.
        val d = open(LatestActivitiesDetailActivity::class.java,
            Intent(app, LatestActivitiesDetailActivity::class.java).putExtra("ac_id", "3"))
        awaitToast("活动已过期")
        assertEquals("抱歉，活动已过期,请查看其他活动", dialog().message())
        dialog().press(DialogInterface.BUTTON_POSITIVE)
        // Pressing OK on that dialog finishes the screen.
        assertTrue(d.isFinishing)
    }
}
