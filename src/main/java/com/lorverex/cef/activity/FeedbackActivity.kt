/*
 * Lets the user submit feedback: tapping the submit view checks the text field, shows a loading
 * dialog and posts the user key and text as JSON through the base class's httpPost, whose
 * callbacks dismiss the dialog and then either close the screen or show the failure reason.
 */
package com.lorverex.cef.activity

import android.text.TextUtils
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.UserInfo
import kotlinx.android.synthetic.main.activity_feedback.*
import org.json.JSONException
import org.json.JSONObject

/**
 * 反馈
 */
class FeedbackActivity : TitleBarActivity() {

  override fun initWidgets() {
    setTitleBarText("意见反馈")
  }

  override fun setListeners() {
    arrayOf(tv_feedback_submit).forEach { it.setOnClickListener(this) }
  }

  override fun onWidgetsClick(v: View) {
    when (v) {
      tv_feedback_submit -> sendFeedBack()
    }
  }

  override fun bindLayout() = R.layout.activity_feedback


  /**
   * 发送反馈
   */
  private fun sendFeedBack() {
    // Only an empty field is rejected; whitespace-only text still passes this check.
    if (TextUtils.isEmpty(et_feedback_advice.text.toString())) {
      showToast("请输入反馈内容")
      return
    }
    showLoadingDialog("正在发送反馈")
    val jsonObject = JSONObject()
    jsonObject.apply {
      try {
        put("key", UserInfo.getKey())
        put("feedback", et_feedback_advice.text.toString())
      } catch (e: JSONException) {
        e.printStackTrace()
      }
    }
    // Goes through httpPost, so the request carries this activity's tag and is covered by the
    // cancel in onDestroy.
    httpPost("https://www.shop.example/mobile/index.php?act=member_feedback&op=feedback_add", jsonObject, object : HttpUtil.NetCallBack {
      override fun onSucceed(json: String) {
        dismissLoadingDialog()
        showToast("反馈已发送")
        finish()
      }
      override fun onFailed(reason: String) {
        dismissLoadingDialog()
        showToast(reason)
      }
    })
  }
}
