/*
 * Drives the account page: whenever it resumes or is shown again, it posts two requests. One
 * request's result fills the balance, points and bean counts. The other's member details are
 * copied into the UserInfo store, and the avatar and display name are then redrawn from that
 * store. UserInfo is the shared state, so the name and avatar come from what the second request
 * saved, or from earlier values if it yields nothing. Salesman flags in UserInfo decide whether
 * the ll_user_mine_fk row is shown, both at setup and on each UpdateUserFragement event. Taps on
 * the registered rows go through one click handler, which opens an activity, passes order-list tab
 * positions, or starts the WKFUtil chat.
 */
package com.lorverex.cef.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.activity.AddressListActivity
import com.lorverex.cef.activity.GoodsOrderListActivity
import com.lorverex.cef.activity.MineCollectionActivity
import com.lorverex.cef.activity.MyFudouActivity
import com.lorverex.cef.activity.MyPointActivity
import com.lorverex.cef.activity.OilCardAllGrantActivity
import com.lorverex.cef.activity.OilCardManageActivity
import com.lorverex.cef.activity.OilCardOrderActivity
import com.lorverex.cef.activity.OverageAccountActivity
import com.lorverex.cef.activity.ReceiptListActivity
import com.lorverex.cef.activity.UserInfoActivity
import com.lorverex.cef.activity.UserSettingActivity
import com.lorverex.cef.bean.UserInfoBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ImageUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.widget.CircleTextImageView
import com.lorverex.cef.widget.DrawableTextView
import com.lorverex.cef.widget.badgeview.BGABadgeLinearLayout
import com.lorverex.wkf.listener.WKFCallBack
import com.lorverex.wkf.util.WKFUtil
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class UserFragment : BaseFragment() {

    /**
     * Posts an empty JSON body and reads three fields of the response's result object; total_bean
     * is both stored in UserInfo and shown, while the other two fields are only shown.
     */
    private fun getThreeBalance() {

        val params = JSONObject()
        httpPost("https://www.shop.example/mobile/index.php?act=bean&op=my_bean", params, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // getJSONObject and getString throw JSONException when result or one of the keys
                // is absent, so the remaining fields are then not set.
                val obj = JSONObject(json)
                UserInfo.setTotal_bean(obj.getJSONObject("result").getString("total_bean"))
                // getView() returns null once the fragment's view is gone, so each ?. chain then
                // skips the text update without failing.
                getView()?.findViewById<TextView>(R.id.tv_user_balance)?.setText(obj.getJSONObject("result").getString("available_predeposit"))
                getView()?.findViewById<TextView>(R.id.tv_user_integral)?.setText(obj.getJSONObject("result").getString("fuelcard_points"))
                getView()?.findViewById<TextView>(R.id.tv_user_fudou)?.setText(obj.getJSONObject("result").getString("total_bean"))
            }

            // A failed request leaves the previously shown numbers in place.
            override fun onFailed(reason: String) {
            }
        })

    }

    /**
     * Runs on every show or hide switch; balances are fetched only when the fragment becomes
     * visible, while updateUserName runs on both hide and show.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            getThreeBalance()
        }
        updateUserName()
    }

    /**
     * Refreshes both data sets on each resume, so returning from any activity opened in
     * onWidgetsClick redraws the page.
     */
    override fun onResume() {
        super.onResume()
        Logger.t("uf").d("onResume")
        getThreeBalance()
        updateUserName()
    }

    /**
     * Sends the stored key with client set to android; on success it copies member_info fields
     * into UserInfo, then redraws avatar and name from UserInfo rather than from the response
     * itself.
     */
    fun updateUserName() {
        val jo = JSONObject()
        jo.put("key", UserInfo.getKey())
        jo.put("client", "android")
        httpPost("https://www.shop.example/mobile/index.php?act=member_index&op=cef_member", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // Gson maps the whole body onto UserInfoBean; the chained result.member_info reads
                // assume both levels are present in the parsed object.
                val info = Gson().fromJson(json, UserInfoBean::class.java)
                if (info != null) {
                    UserInfo.setUsername(info.result.member_info.user_name)
                    UserInfo.setMember_avatar(info.result.member_info.avator)
                    UserInfo.setMember_nickname(info.result.member_info.member_nickname)
                    UserInfo.setMember_truename(info.result.member_info.member_truename)
                    UserInfo.setMember_sex(info.result.member_info.member_sex)
                    UserInfo.setId_number(info.result.member_info.id_number)
                    UserInfo.setMember_birthday(info.result.member_info.member_birthday)

                    // The salesman flags are saved here, but this method never touches
                    // ll_user_mine_fk; only initWidgets and onEvent apply them to the row.
                    UserInfo.setInternal_salesman(info.result.member_info.internal_salesman)
                    UserInfo.setStation_salesman(info.result.member_info.station_salesman)
                } else {
                    // A null parse shows a failure toast but does not return, so the avatar and
                    // name steps below use whatever UserInfo held before.
                    showToast("用户信息更新失败")
                }
                // The bitmap arrives in a callback and the view lookup happens then, so the image
                // is skipped if the view is gone; an empty avatar string leaves the current image
                // as it is.
                if (!TextUtils.isEmpty(UserInfo.getMember_avatar())) {
                    ImageUtil.download(UserInfo.getMember_avatar()) { bitmap: Bitmap? -> getView()?.findViewById<CircleTextImageView>(R.id.iv_user_info_user_avator)?.setImageBitmap(bitmap) }
                }
                // The display name falls back to the account user name when no nickname is set,
                // e.g. nickname empty and username abc shows abc.
                if (TextUtils.isEmpty(UserInfo.getMember_nickname())) {
                    getView()?.findViewById<TextView>(R.id.tvUserInfoUsername)?.setText(UserInfo.getUsername())
                } else {
                    getView()?.findViewById<TextView>(R.id.tvUserInfoUsername)?.setText(UserInfo.getMember_nickname())
                }

            }

            override fun onFailed(reason: String) {
            }
        })
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_user;
    }

    /**
     * Registers for EventBus first so onEvent can receive UpdateUserFragement; the row visibility
     * here reflects the flags UserInfo holds at setup.
     */
    override fun initWidgets() {
        registerEventBus()
        // Either flag equal to "1" shows the row; any other value hides it with GONE, so it takes
        // no layout space.
        if ("1" == UserInfo.getInternal_salesman() || "1".contentEquals(
                UserInfo.getStation_salesman()
            )
        ) {
            getView()!!.findViewById<LinearLayout>(R.id.ll_user_mine_fk).visibility = View.VISIBLE


        } else {
            getView()!!.findViewById<LinearLayout>(R.id.ll_user_mine_fk).visibility = View.GONE

        }
    }

    override fun setListeners() {
        // Seventeen views get this fragment as their click listener; each needs a matching branch
        // in onWidgetsClick, or its taps do nothing.
        val views = arrayOf<View>(
            getView()!!.findViewById<BGABadgeLinearLayout>(R.id.bll_user_info_after_service_count),
            getView()!!.findViewById<BGABadgeLinearLayout>(R.id.bll_user_info_unreceive_order_count),
            getView()!!.findViewById<BGABadgeLinearLayout>(R.id.bll_user_info_unpost_order_count),
            getView()!!.findViewById<BGABadgeLinearLayout>(R.id.bll_user_info_unpay_order_count),
            getView()!!.findViewById<LinearLayout>(R.id.mine_fudou_ll),

            getView()!!.findViewById<RelativeLayout>(R.id.tv_user_info_my_info),
            getView()!!.findViewById<LinearLayout>(R.id.ll_user_mine_collect),
            getView()!!.findViewById<ImageView>(R.id.user_setting_iv),

            getView()!!.findViewById<LinearLayout>(R.id.ll_user_oilcard_order),
            getView()!!.findViewById<LinearLayout>(R.id.ll_user_contact_kf),
            getView()!!.findViewById<DrawableTextView>(R.id.tv_user_info_all_order),
            getView()!!.findViewById<LinearLayout>(R.id.ll_user_address),

            getView()!!.findViewById<LinearLayout>(R.id.ll_user_oilcard_bill),
            getView()!!.findViewById<LinearLayout>(R.id.overage_account_ll),
            getView()!!.findViewById<LinearLayout>(R.id.my_point_ll),
            getView()!!.findViewById<LinearLayout>(R.id.ll_user_invoice_msg),

            getView()!!.findViewById<LinearLayout>(R.id.ll_user_mine_fk)
        )

        // ll_user_mine_fk gets a listener even while hidden; a GONE view cannot be tapped, so the
        // listener only matters once the row is shown.
        for (view in views) {
            view.setOnClickListener(this)
        }
    }

    /**
     * Matches the tapped view by looking each id up again and comparing; the first match wins, and
     * an unmatched view does nothing.
     */
    override fun onWidgetsClick(v: View) {
        if (v == getView()!!.findViewById<ImageView>(R.id.user_setting_iv)) {
            startActivity(UserSettingActivity::class.java)
        } else if (v == getView()!!.findViewById<LinearLayout>(R.id.ll_user_oilcard_order)) {
            startActivity(OilCardOrderActivity::class.java)
        } else if (v == getView()!!.findViewById<DrawableTextView>(R.id.tv_user_info_all_order)) {
            // The plain order list carries no position extra; the badge rows below pass 1 to 4,
            // e.g. the unpaid row opens GoodsOrderListActivity with position 1 and the
            // after-service row with 4.
            startActivity(Intent(getContext(), GoodsOrderListActivity::class.java))
        } else if (v == getView()!!.findViewById<BGABadgeLinearLayout>(R.id.bll_user_info_unpay_order_count)) {
            startActivity(Intent(getContext(), GoodsOrderListActivity::class.java).putExtra("position", 1))
        } else if (v == getView()!!.findViewById<BGABadgeLinearLayout>(R.id.bll_user_info_unpost_order_count)) {
            startActivity(Intent(getContext(), GoodsOrderListActivity::class.java).putExtra("position", 2))
        } else if (v == getView()!!.findViewById<BGABadgeLinearLayout>(R.id.bll_user_info_unreceive_order_count)) {
            startActivity(Intent(getContext(), GoodsOrderListActivity::class.java).putExtra("position", 3))
        } else if (v == getView()!!.findViewById<BGABadgeLinearLayout>(R.id.bll_user_info_after_service_count)) {
            startActivity(Intent(getContext(), GoodsOrderListActivity::class.java).putExtra("position", 4))
        } else if (v == getView()!!.findViewById<LinearLayout>(R.id.ll_user_address)) {
            startActivity(AddressListActivity::class.java)
        } else if (v == getView()!!.findViewById<LinearLayout>(R.id.ll_user_oilcard_bill)) {
            // This row opens OilCardManageActivity with chooseCard set to oil_bill.
            startActivity(Intent(getContext(), OilCardManageActivity::class.java).putExtra("chooseCard", "oil_bill"))
        } else if (v == getView()!!.findViewById<LinearLayout>(R.id.overage_account_ll)) {
            startActivity(OverageAccountActivity::class.java)
        } else if (v == getView()!!.findViewById<LinearLayout>(R.id.my_point_ll)) {
            startActivity(MyPointActivity::class.java)
        } else if (v == getView()!!.findViewById<LinearLayout>(R.id.ll_user_mine_collect)) {
            startActivity(MineCollectionActivity::class.java)
        } else if (v == getView()!!.findViewById<RelativeLayout>(R.id.tv_user_info_my_info)) {
            startActivity(UserInfoActivity::class.java)
        } else if (v == getView()!!.findViewById<LinearLayout>(R.id.mine_fudou_ll)) {
            startActivity(MyFudouActivity::class.java)
        } else if (v == getView()!!.findViewById<LinearLayout>(R.id.ll_user_invoice_msg)) {
            startActivity(ReceiptListActivity::class.java)
        } else if (v == getView()!!.findViewById<LinearLayout>(R.id.ll_user_contact_kf)) {
            // The contact row opens the WKFUtil chat instead of an activity of this app.
            startChat()
        } else if (v == getView()!!.findViewById<LinearLayout>(R.id.ll_user_mine_fk)) {
            startActivity(OilCardAllGrantActivity::class.java)
        }
    }

    /**
     * 按客服连接状态输出日志
     */
    private fun updateStatus(status: Int) {
        // Statuses 1 to 6 only log, except status 3, which also starts an async online check for
        // the cefkefu account; any other value throws IllegalStateException.
        when (status) {
            1 -> {
                Log.d("CEF", "微客服(客服Demo)(未连接)")
            }
            2 -> {
                Log.d("CEF", "微客服(客服Demo)(登录中...)")
            }
            3 -> {
                Log.d("CEF", "微客服(客服Demo)")
                WKFUtil.checkKeFuIsOnlineAsync("cefkefu", getMContext())
            }
            4 -> {
                Log.d("CEF", "微客服(客服Demo)(登出中...)")

            }
            5, 6 -> {
                Log.d("CEF", "微客服(客服Demo)(登录中)")
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * 打开客服聊天窗口
     */
    private fun startChat() {
        // Passes the work group and title constants from WKFUtil and the stored avatar, so the
        // chat uses whatever avatar updateUserName last saved.
        WKFUtil.startChat(
            getMContext(),
            WKFUtil.WKF_WORK_GROUP,
            WKFUtil.WKF_TITLE,
            UserInfo.getMember_avatar(),
            object : WKFCallBack {
                override fun OnChatActivityTopRightButtonClicked() {
                }

                override fun OnEcGoodsInfoClicked(intent: String?) {
                }

                // Of the two Boolean hooks, this one answers true and userSelfFaqAction answers
                // false; every click hook is empty, so none of those chat events reach this
                // fragment.
                override fun useTopRightBtnDefaultAction(): Boolean {
                    return true
                }

                override fun OnECGoodsPriceClicked(intent: String?) {
                }

                override fun OnFaqButtonClicked() {
                }

                override fun userSelfFaqAction(): Boolean {
                    return false
                }

                override fun OnECGoodsImageViewClicked(intent: String?) {
                }

                override fun OnECGoodsTitleDetailClicked(intent: String?) {
                }

            })
    }

    /**
     * Re-applies the salesman check from initWidgets whenever an UpdateUserFragement event is
     * posted; getView()!! throws if the event arrives while the view does not exist.
     */
    @Subscribe
    fun onEvent(event: MessageEvent.UpdateUserFragement) {
        if ("1" == UserInfo.getInternal_salesman() || "1".contentEquals(
                UserInfo.getStation_salesman()
            )
        ) {
            getView()!!.findViewById<LinearLayout>(R.id.ll_user_mine_fk).visibility = View.VISIBLE


        } else {
            getView()!!.findViewById<LinearLayout>(R.id.ll_user_mine_fk).visibility = View.GONE

        }
    }
}
