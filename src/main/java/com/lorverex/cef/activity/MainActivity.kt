/*
 * Hosts the app's four main tab fragments under a bottom navigation bar and manages a movable
 * floating card button, customer-service hooks and a version check. initWidgets adds every
 * fragment to one container once, then tab selection routes through showSelectedFragment, which
 * hides all fragments and shows the chosen one. curPos and prePos carry tab state between the
 * listener and the display logic. The XMPP receiver is registered in onStart and unregistered in
 * onStop, so it only runs while the activity is visible.
 */
package com.lorverex.cef.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AlertDialog
import android.view.View
import com.app.update.AppUtils
import com.app.update.UpdateDialog
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.lorverex.cef.R
import com.lorverex.cef.fragment.BaseFragment
import com.lorverex.cef.fragment.HomeFragment
import com.lorverex.cef.fragment.OilCardManageFragment
import com.lorverex.cef.fragment.ShopFragment
import com.lorverex.cef.fragment.UserFragment
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.widget.MoveFloatingActionButton
import com.lorverex.wkf.util.WKFUtil
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class MainActivity : BaseActivity() {
    /**
     * Last position passed to onTabSelected, read by onTabUnselected to decide whether to bounce
     * back.
     */
    private var curPos = 0
    /**
     * Index order must match headings and icons, because the same index selects a tab, its label
     * and its fragment.
     */
    private val fragments: Array<BaseFragment> by lazy {
        arrayOf(HomeFragment(), ShopFragment(),
                OilCardManageFragment(), UserFragment())
    }

    private val headings = arrayOf("首页", "商城", "油卡管理", "个人中心")
    private val icons = arrayOf(R.drawable.ic_guide_home, R.drawable.ic_guide_shop,
            R.drawable.ic_guide_card, R.drawable.ic_guide_user)

    /**
     * Index of the fragment currently shown; -1 means none shown yet, which lets the first call to
     * showSelectedFragment always run.
     */
    private var prePos = -1

    /**
     * Only reacts to connection-change broadcasts, passing the new state with 0 as the default
     * when the extra is missing.
     */
    private val mXmppreceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action == "com.appkefu.lib.action.XMPP.CONNECTION_CHANGED") {
                updateStatus(intent.getIntExtra("new_state", 0))
            }
        }
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_main
    }

    override fun initWidgets() {
        setDoubleTapFinish()
        registerEventBus()
        // 先添加 Fragment
        fragments.forEach {
            addFragment(it)
        }
        showSelectedFragment(0, false)

        for (i in headings.indices) {
            bottom_navigation_bar.addItem(BottomNavigationItem(icons[i], headings[i]))
        }
        bottom_navigation_bar.initialise()

        WKFUtil.visitorLogin(getMContext())
        WKFUtil.setTagNickname(UserInfo.getMember_nickname(), getMContext())
        WKFUtil.setTagMobile(UserInfo.getMobile(), getMContext())
        WKFUtil.setTagSex(UserInfo.getMember_sex(), getMContext())

        // The card button is visible when either the internal or the station salesman flag equals
        // "1", and hidden otherwise.
        if("1".contentEquals(UserInfo.getInternal_salesman())) {
            fb_card.visibility=View.VISIBLE
        }else if("1".contentEquals(UserInfo.getStation_salesman())) {
            fb_card.visibility=View.VISIBLE
        }else
            fb_card.visibility=View.GONE


        checkAppVersionUpdate()
    }

    override fun setListeners() {
        bottom_navigation_bar.setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
            override fun onTabReselected(position: Int) {

            }

            // If the tab last selected needs login and no user is logged in, the tab being left is
            // selected again, so the bar keeps showing the previous tab.
            override fun onTabUnselected(position: Int) {
                if ((curPos == 2 || curPos == 3) && !UserInfo.isLogin()) {
                    bottom_navigation_bar.selectTab(position)
                }
            }

            // Tabs 2 and 3 require login: without it the login screen opens and the fragment is
            // not switched.
            override fun onTabSelected(position: Int) {
                curPos=position
                if ((position == 2 || position == 3) && !UserInfo.isLogin()) startActivity(LoginActivity::class.java)
                else showSelectedFragment(position, false)
            }
        })
        fb_card.setClickListener(object : MoveFloatingActionButton.onClickListener {
            override fun onClick() {
                startActivity(OilCardAllGrantActivity::class.java)
            }
        })


    }

    /*
    添加fragment
     */
    @SuppressLint("CommitTransaction")
    fun addFragment(fragment: Fragment) {
        // Each fragment gets its own transaction; commit is asynchronous, so the add is applied
        // later by the fragment manager.
        val ft = this@MainActivity.supportFragmentManager.beginTransaction()

        ft.add(R.id.show_layout, fragment)
        ft.commit()


    }

    /**
     * Selecting the position already shown does nothing. Example: going from 1 to 3 with anim true
     * uses right-in/left-out, and going from 3 to 1 uses left-in/right-out.
     */
    fun showSelectedFragment(clickPos: Int, anim: Boolean = true) {
        val fragment = fragments[clickPos]
        if (-1 == prePos || clickPos != prePos) {

            val ft = supportFragmentManager.beginTransaction()
            if (anim) {
                if (clickPos > prePos) {
                    ft.setCustomAnimations(R.anim.anim_trans_right_in, R.anim.anim_trans_left_out)
                } else {
                    ft.setCustomAnimations(R.anim.anim_trans_left_in, R.anim.anim_trans_right_out)
                }
            }
            // The transaction built here, with any animations set, is finished inside
            // hideAllFragmentExcept.
            hideAllFragmentExcept(ft, fragment, -1==prePos)
            prePos = clickPos
        }
    }

    /**
     * 隐藏除fragment外的所有fragment，并显示fragment
     *
     * @param ft       事务
     * @param fragment fragment
     */
    private fun hideAllFragmentExcept(ft: FragmentTransaction, fragment: Fragment, create: Boolean) {
        // Every fragment, including the target, is hidden first; the show call that follows in the
        // same transaction leaves only the target visible.
        var index = 0

        while (index <= fragments.size - 1) {
            if (index == 0 && !create) {
                ft.hide(fragments[index])
            }else
                ft.hide(fragments[index])
            index++
        }

        ft.show(fragment)
        // Allowing state loss keeps this from throwing if the switch happens after the activity
        // state has been saved.
        ft.commitAllowingStateLoss()

    }

    @Subscribe
    fun onEvent(event: MessageEvent.ChangeFragment) {
        Logger.d(event.pos)
        // A pos of 10 is not used as a tab index; it only re-applies the salesman rule to the card
        // button's visibility. Any other value selects that tab, which runs the listener above.
        if (event.pos == 10) {
            if("1"!=UserInfo.getInternal_salesman()){
                if(!"1".contentEquals(UserInfo.getStation_salesman())) {
                    fb_card.visibility=View.GONE
                }else {
                    fb_card.visibility=View.VISIBLE
                }
            }else
                fb_card.visibility=View.VISIBLE
        } else
            bottom_navigation_bar.selectTab(event.pos)

    }

    /**
     * Registering here and unregistering in onStop keeps the receiver paired with the visible
     * lifecycle.
     */
    override fun onStart() {
        super.onStart()
        WKFUtil.registerReceiver(getMContext(), mXmppreceiver)
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every resume, so the visitor login and nickname tag follow changes made
        // while the activity was in the background.
        WKFUtil.visitorLogin(getMContext())
        WKFUtil.setTagNickname(UserInfo.getMember_nickname(), getMContext())
    }

    override fun onStop() {
        super.onStop()

        WKFUtil.unregisterReceiver(getMContext(), mXmppreceiver)
    }

    /**
     * Only state 3 triggers the online check; other states are ignored.
     */
    private fun updateStatus(status: Int) {
        when (status) {

            3 ->
                WKFUtil.checkKeFuIsOnlineAsync("cheefu_customer_server", this@MainActivity)

        }
    }

    fun checkAppVersionUpdate() {
        // Sends the installed version name as the "version" field of the request body.
        val params = JSONObject().apply {
            put("version", AppUtils.getVersionName(getMContext()).toString())
            Logger.d("version ${AppUtils.getVersionName(getMContext())}")
        }
        httpPost("https://www.shop.example/mobile/index.php?act=apk_version&op=latest_version", params,
                object : HttpUtil.NetCallBack {
                    override fun onSucceed(json: String) {
                        Logger.t("version").d(json)
                        // Any successful response shows the dialog, using result.msg as the text
                        // and result.download as the link; org.json throws if either field or the
                        // result object is absent.
                        val msg = JSONObject(json).getJSONObject("result").getString("msg")
                        val url = JSONObject(json).getJSONObject("result").getString("download")
                        ShowDialog.showForceSelectDialog(getMContext(), "版本更新", msg,"", "升级", View.OnClickListener {
                            UpdateDialog.goToDownload(getMContext(),url)
                        })

                    }

                    override fun onFailed(reason: String) {
                        Logger.t("version").d(reason)
                    }
                })

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only intents carrying a "dialog" extra show an alert; it cannot be cancelled by back or
        // outside taps, and its single button just closes it.
        if(intent.hasExtra("dialog")) {
            AlertDialog.Builder(this@MainActivity).setTitle("车e福")
                    .setMessage(intent.getStringExtra("dialog"))
                    .setCancelable(false)
                    .setNegativeButton("好的") { _, _ -> }.show()
        }
    }
}
