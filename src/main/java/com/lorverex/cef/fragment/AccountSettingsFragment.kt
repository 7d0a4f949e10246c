/*
 * Shows an account settings screen that opens the phone and password screens and links or unlinks
 * QQ, weixin and Sina accounts. On start, initBundleView asks the server for each link status, and
 * isBundleView sets every button through BundledAcount or UnBundleAcount, which also keep the
 * isWX/isQQ/isSina flags. A platform click stores the button, type and platform in fields. It then
 * either posts an unlink request or starts UMeng OAuth, where umAuthListener records the id,
 * umAuthMsgListener reads the nickname, and BundleRequest posts both. onActivityResult must
 * forward to UMShareAPI for those OAuth callbacks to arrive.
 */
package com.lorverex.cef.fragment

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.lorverex.cef.R
import com.lorverex.cef.activity.AccountSettingsActivity
import com.lorverex.cef.bean.IsThirdBundle
import com.lorverex.cef.util.HttpUtil
import com.google.gson.Gson
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONObject

class AccountSettingsFragment : TitleBarFragment() {

    /**
     * These flags mirror the server's link state and are written only by BundledAcount and
     * UnBundleAcount; a click reads them to choose unlinking (true) or authorizing (false).
     */
    private var isWX: Boolean = false;
    private var isQQ: Boolean = false;
    private var isSina: Boolean = false;
    private var mShareAPI: UMShareAPI?=null;
    /**
     * Per-click state shared with the asynchronous callbacks; a second click before they finish
     * overwrites it.
     */
    private var clickedButton: Button? = null
    private var type = ""
    private var openId = ""
    private var nickName = ""
    private var platform:SHARE_MEDIA?=null;

    override fun bindLayout(): Int {
        return R.layout.fragment_account_settings;
    }

    override fun initWidgets() {
        // Created here and used with !! in isBundleAcount and onActivityResult, so initWidgets has
        // to run before either.
        mShareAPI = UMShareAPI.get(activity)
        setTitleBarText("账户设置")
        setTitleBarLeft(R.drawable.ic_action_back)
        setTitleBarLeftClick {
            activity.onBackPressed();
        }
        initBundleView()
    }

    override fun setListeners() {
        // Every listed view reports to this fragment, and onWidgetsClick tells them apart.
        listOf<View>(
                find(R.id.sina_bundle_btn),
                find<Button>(R.id.qq_bundle_btn),
                find<Button>(R.id.weixin_bundle_btn),
                find(R.id.ll_account_modify_phone),
                find(R.id.ll_account_modify_pwd)).forEach {
            it.setOnClickListener(this)
        }
    }


    override fun onWidgetsClick(v: View) {
        // The cast assumes the host is AccountSettingsActivity; any other host throws
        // ClassCastException.
        val activity = mContext as AccountSettingsActivity;
        // Each branch looks the view up again and compares it with v, so the view that was clicked
        // selects its branch.
        when (v) {
            find<LinearLayout>(R.id.ll_account_modify_phone) -> {
                activity.changeFragment(BindPhoneFragment());
            }
            find<LinearLayout>(R.id.ll_account_modify_pwd) -> {
                activity.changeFragment(ModifyPwdFragment());
            }
            find<Button>(R.id.sina_bundle_btn) -> {//            新浪微博
                val bundle = find<Button>(R.id.sina_bundle_btn)
                // Passing the current flag decides the action: isSina true unlinks, false starts
                // Sina authorization.
                isBundleAcount(bundle,SHARE_MEDIA.SINA,"sina",isSina)
            }
            find<Button>(R.id.qq_bundle_btn) -> {
                val bundle = find<Button>(R.id.qq_bundle_btn)
                isBundleAcount(bundle,SHARE_MEDIA.QQ,"qq",isQQ)
            }
            find<Button>(R.id.weixin_bundle_btn) -> {
                val bundle = find<Button>(R.id.weixin_bundle_btn)
                isBundleAcount(bundle,SHARE_MEDIA.WEIXIN,"weixin",isWX)
            }

        }
    }

    private fun initBundleView(){
        showLoadingDialog()
        // The body is empty JSON. If the request fails, the buttons keep their layout look and
        // every flag stays false.
        httpPost("https://www.app-server.example/mobile/index.php?act=third_account&op=index", JSONObject(), object : HttpUtil.NetCallBack{
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val thirdBundle  = Gson().fromJson(json, IsThirdBundle::class.java)
                isBundleView(thirdBundle.result.qq,"qq")
                isBundleView(thirdBundle.result.weixin,"weixin")
                isBundleView(thirdBundle.result.sina,"sina")
            }
            override fun onFailed(reason: String) {
                dismissLoadingDialog()
            }
        })
    }

    /**
     * "0" gives the unlinked look and "1" the linked look; any other value or type leaves button
     * and flag untouched. Example: ("1","qq") matches only the second check, so the QQ button
     * turns gray with "解绑" and isQQ becomes true.
     */
    private fun isBundleView(isBundle:String,thirdType:String) {
        if (isBundle == "0" && thirdType == "qq") {
            val button = find<Button>(R.id.qq_bundle_btn)
            UnBundleAcount(button,SHARE_MEDIA.QQ)
        }
        if (isBundle == "1" && thirdType == "qq") {
            val button = find<Button>(R.id.qq_bundle_btn)
            BundledAcount(button,SHARE_MEDIA.QQ)
        }
        if (isBundle == "0" && thirdType == "weixin") {
            val button = find<Button>(R.id.weixin_bundle_btn)
            UnBundleAcount(button,SHARE_MEDIA.WEIXIN)
        }
        if (isBundle == "1" && thirdType == "weixin") {
            val button = find<Button>(R.id.weixin_bundle_btn)
            BundledAcount(button,SHARE_MEDIA.WEIXIN)
        }
        if (isBundle == "0" && thirdType == "sina") {
            val button = find<Button>(R.id.sina_bundle_btn)
            UnBundleAcount(button,SHARE_MEDIA.SINA)
        }
        if (isBundle == "1" && thirdType == "sina") {
            val button = find<Button>(R.id.sina_bundle_btn)
            BundledAcount(button,SHARE_MEDIA.SINA)
        }
    }

    //    绑定或解绑第三方账户
    private fun isBundleAcount(btn: Button, platForm: SHARE_MEDIA,type:String,isBundled:Boolean) {
        // Stored before any async work because the callbacks read these fields, not the
        // parameters.
        clickedButton = btn
        this.type = type
        this.platform = platForm
        // On the unlink path the dialog is shown here; on the OAuth path umAuthListener.onComplete
        // shows it.
        if (isBundled) {
            showLoadingDialog()
            unBundleRequest()
        } else {
            Log.d("dev+++",""+platform)
            mShareAPI!!.doOauthVerify(activity, platForm, umAuthListener)
        }
    }

//    解绑第三方登录
    private fun unBundleRequest(){
        val json = JSONObject()
        // The body carries only the type, e.g. {"type":"qq"}.
        json.put("type",type)
        httpPost("https://www.app-server.example/mobile/index.php?act=third_account&op=close_third", json, object : HttpUtil.NetCallBack{
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                showToast("解绑成功")
                // isBundleAcount set clickedButton before this request, so it is non-null; the
                // flag turns false, so the next click links again.
                UnBundleAcount(clickedButton!!,platform)
            }
            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast("解绑失败")
            }
        })


    }

//    回调成功，发送网络请求到服务器，绑定用户信息
    private fun BundleRequest() {
        // Example body: {"type":"weixin","nick_name":<nickName>,"user_id":<openId>}. Both values
        // come from the two UMeng listeners and keep older values, initially "", when no key
        // matched.
        val json = JSONObject()
        json.put("type",type)
        json.put("nick_name",nickName)
        json.put("user_id",openId)
        httpPost("https://www.app-server.example/mobile/index.php?act=third_account&op=setting_third", json, object : HttpUtil.NetCallBack{
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                showToast("绑定成功")
                BundledAcount(clickedButton!!,platform)
            }
            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast("绑定失败")
            }
        })

    }

    private fun BundledAcount(btn: Button,platform: SHARE_MEDIA?) {
        // A gray background with "解绑" marks a linked account; a null platform changes only the
        // look, not any flag.
        btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_gray_corner5))
        btn.setText("解绑")
        if (platform==SHARE_MEDIA.WEIXIN){
            isWX = true
        }
        if (platform==SHARE_MEDIA.QQ){
            isQQ = true

        }
        if (platform==SHARE_MEDIA.SINA){
            isSina = true

        }
    }

    private fun UnBundleAcount(btn: Button,platform: SHARE_MEDIA?) {
        // A red background with "绑定" marks an unlinked account, and the matching flag is cleared.
        btn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_red_corner5))
        btn.setText("绑定")
        if (platform==SHARE_MEDIA.WEIXIN){
            isWX = false
        }
        if (platform==SHARE_MEDIA.QQ){
            isQQ = false
        }
        if (platform==SHARE_MEDIA.SINA){
            isSina = false
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding to UMShareAPI is what delivers the OAuth result to umAuthListener.
        mShareAPI!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * First stage of linking: authorization supplies the account id.
     */
    private val umAuthListener = object : UMAuthListener {
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String?, String?>) {
            Log.d("dev++","授权成功")
            showLoadingDialog()
            // "openid" is preferred over "uid"; if neither is present, openId keeps its previous
            // value.
            if (data["openid"] != null){
                openId = data["openid"].toString()
            }else if (data["uid"] != null){
                openId = data["uid"].toString()
            }
            Log.d("dev+++","openid++++++++++"+openId)
            // Chains to the profile lookup; the loading dialog stays open until BundleRequest
            // finishes or a later stage fails.
            mShareAPI!!.getPlatformInfo(mActivity, platform, umAuthMsgListener)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            dismissLoadingDialog()
            showToast("授权失败")
        }

        // Cancelling closes the dialog without a toast, and nothing is sent to the server.
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            dismissLoadingDialog()
            Log.d("dev++","授权取消")
        }
    }

    /**
     * Second stage: reads the display name and then sends the link request.
     */
    private val umAuthMsgListener = object : UMAuthListener{
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String?, String?>) {
            Log.d("dev++","获取成功")
            // "screen_name" is checked before "nickname"; if neither exists, the previous nickName
            // is kept.
            if (data["screen_name"] != null) {
                nickName = data["screen_name"].toString()
                Log.d("dev++", "QQ && Sina用户信息：：：${nickName}")
            } else if (data["nickname"] != null) {
                nickName = data["nickname"].toString()
                Log.d("dev++", "微信用户信息：：：${nickName}")
            }
            Log.d("dev++","三方登录用户信息$nickName")
            // Runs even when no nickname key was found, so the request may carry an empty or stale
            // name.
            BundleRequest()
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            dismissLoadingDialog()
            showToast("绑定失败")
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            dismissLoadingDialog()
            Log.d("dev++","获取取消")
        }
    }

}
