/*
 * Shows the user's bean balance and lets them convert part of it into points. getBalance fills in
 * the total, and loadData fetches the convertible amount into fudouNum. fudouNum controls whether
 * the convert panel can open and caps the number the user may enter. translate slides the main and
 * convert panels sideways by the screen width, and isConvert records which panel is showing. The
 * back key goes through the title-bar left button, so it first closes the convert panel and only
 * then leaves the screen. A confirmed conversion posts the entered amount and finishes the screen
 * on success; any failure offers a retry dialog.
 */
package com.lorverex.cef.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lorverex.cef.App
import com.lorverex.cef.R
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.TransAnim
import com.lorverex.cef.util.UserInfo

import kotlinx.android.synthetic.main.activity_my_fudou.*

import org.json.JSONObject

class MyFudouActivity : TitleBarActivity() {
    /**
     * True while the convert panel is showing; decides whether back returns to the main panel or
     * finishes the screen.
     */
    private var isConvert = false
    /**
     * The convertible amount as a string from the server. It stays "0" until loadData succeeds,
     * which keeps the convert panel from opening.
     */
    var fudouNum = "0"

    override fun initWidgets() {
        setTitleBarText("我的福豆")
        getBalance()
    }

    private fun getBalance() {
        val json = JSONObject()
        // The balance request carries the user key and the client type.
        json.put("key", UserInfo.getKey())
        json.put("client", "android")
        httpPost("https://www.shop.example/mobile/index.php?act=bean&op=my_bean", json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val jsonObject = JSONObject(json)
                tv_fudou_num_total.text = jsonObject.getJSONObject("result").getString("total_bean")
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }

        })

    }

    override fun setListeners() {
        val textViews = arrayOf<TextView>(
            tv_fudou_convert_confirm,
            tv_fudou_convert,
            tv_fudou_buy,
            tv_fudou_detail
        )
        for (t in textViews) {
            t.setOnClickListener(this)
        }

        setTitleBarLeftClick {
            if (isConvert) {
                translate(false)
            } else {
                finish()
            }
        }
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            tv_fudou_detail -> {
                startActivity(FuDouDetailActivity::class.java)
            }
            tv_fudou_buy -> {
                // Posts ChangeFragment(1) before closing, so a subscriber can switch to that
                // fragment.
                postEvent(MessageEvent.ChangeFragment(1))
                finish()
            }
            tv_fudou_convert -> {
                // This compares text, so only the exact string "0" blocks opening the panel.
                if (fudouNum.contentEquals("0")) {
                    showToast("当前没有可用于转化为积分的福豆")
                } else {
                    translate(true)
                }
            }
            tv_fudou_convert_confirm -> {
                convertFudou()
            }
        }
    }

    private fun translate(toConvert: Boolean) {
        if (!toConvert) {
            // On closing, the main panel moves from -screenWidth to 0 while the convert panel
            // moves from 0 to +screenWidth; at a width of 1080, that is -1080 to 0 and 0 to 1080.
            TransAnim(ll_fudou_main).values(-App.screenWidth.toFloat(), 0f).start()
            TransAnim(ll_fudou_convert).values(0f, App.screenWidth.toFloat()).start()
            isConvert = false
        } else {
            // Opening mirrors closing: the main panel leaves to the left while the convert panel
            // enters from the right.
            TransAnim(ll_fudou_main).values(0f, -App.screenWidth.toFloat()).start()
            TransAnim(ll_fudou_convert).values(App.screenWidth.toFloat(), 0f).start()
            isConvert = true
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_my_fudou
    }

    override fun onBackPressed() {
        // Routing back through the title-bar click gives the back key and the title-bar button the
        // same behavior.
        findViewById<LinearLayout>(R.id.title_bar_left).callOnClick()
    }

    override fun loadData() {
        showLoadingDialog()
        httpPost("https://www.shop.example/mobile/index.php?act=bean&op=rea_changeBean", JSONObject(), object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                fudouNum = JSONObject(json).getJSONObject("result").getString("rea_changeBean")
                // Prefills the input with the maximum convertible amount.
                tv_fudou_convert_num.setText(fudouNum)
                tv_fudou_convert_num_1.text = "可转换积分：" + fudouNum
                tv_fudou_convert_num_2.text = "1福豆可兑换1积分，最多可转换积分：" + fudouNum
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                // Retry calls loadData again, and the other button finishes the screen.
                ShowDialog.showSelectDialog(
                    mContext,
                    "提示",
                    "加载失败，是否重试",
                    "",
                    View.OnClickListener {
                        loadData()
                    },
                    View.OnClickListener {
                        finish()
                    }
                )
            }

        })
    }

    fun convertFudou() {
        when {
            // Empty input is checked first, so the toInt call below never receives an empty
            // string.
            tv_fudou_convert_num.text.toString().contentEquals("") -> {
                showToast("请输入需要转换的福豆数量")
            }
            // Entering 50 when fudouNum is "30" is rejected, and the toast shows the maximum.
            tv_fudou_convert_num.text.toString().toInt() > fudouNum.toInt() -> {
                showToast("您最大福豆可转换数为：" + fudouNum)
            }
            else -> {
                hideInputMethod()
                ShowDialog.showSelectDialog(
                    this,
                    "福豆转换",
                    "确定将福豆转换成积分么？",
                    "",
                    View.OnClickListener {
                        showLoadingDialog("转化中...")
                        val json = JSONObject()
                        // The amount is sent as the input text, which has already passed the
                        // checks above.
                        json.put("changebean", tv_fudou_convert_num.text.toString())
                        httpPost("https://www.shop.example/mobile/index.php?act=bean&op=BeanChangePoint", json, object : HttpUtil.NetCallBack {
                            override fun onSucceed(json: String) {
                                dismissLoadingDialog()
                                showToast("转化成功")
                                // On success the screen closes instead of refreshing the balances
                                // shown.
                                finish()
                            }

                            override fun onFailed(reason: String) {
                                dismissLoadingDialog()
                                ShowDialog.showSelectDialog(
                                    mContext,
                                    "提示",
                                    "转化失败，是否重试",
                                    "",
                                    View.OnClickListener {
                                        // Retry reruns the whole validation and confirmation
                                        // dialog, not just the request.
                                        convertFudou()
                                    }
                                )
                            }

                        })
                    }
                )
            }
        }


    }

}
