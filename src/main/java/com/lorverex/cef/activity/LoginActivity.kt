/*
 * Signs a user in either with a name and password or through a third-party account authorized by
 * UMShareAPI, then stores the returned user data in UserInfo and closes. On the third-party path,
 * an icon click runs initOauthVerift, umAuthListener fills openId, umAuthMsgListener fills
 * nickName, and isExistOpenIdRequest asks the backend whether that openId is known. If the account
 * is known, hasOpenId signs in directly. If it is unregistered, isThird switches the screen into
 * bind mode, so the login and register buttons carry openId and type along. The register screen is
 * launched with request code 100, and its result codes 100 and 101 either close this screen or
 * trigger an automatic login.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.bean.LoginRegisterBean
import com.lorverex.cef.bean.ThirdLoginBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowToast
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.wxapi.MD5
import com.google.gson.Gson
import com.igexin.sdk.PushManager
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONObject

/**
 * 登录
 */
class LoginActivity : TitleBarActivity() {

    /**
     * Assigned in initWidgets and dereferenced with !! by the listeners and initOauthVerift, so
     * authorization only works after initWidgets has run.
     */
    private var mShareAPI: UMShareAPI? = null
    private var pswForget: TextView? = null
    private var register: TextView? = null
    private var login: Button? = null
    private var ivSina: ImageView? = null
    private var ivWeixin: ImageView? = null
    private var ivqq: ImageView? = null
    private var loginName: EditText? = null
    private var loginPsw: EditText? = null
    private var loginRegisterBean: LoginRegisterBean? = null
    //是否第三方登录
    private var isThird = false
    /**
     * Only its statusCode is read, to decide whether the openId lookup succeeded.
     */
    private var thirdLoginBean: ThirdLoginBean? = null

    /**
     * Starts as an empty string rather than null, so loginWithThird's isEmpty check skips binding
     * unless authorization has filled it in.
     */
    private var openId: String? = ""
    private var nickName: String? = ""

    private var platform: SHARE_MEDIA? = null
    /**
     * Holds "weixin", "sina" or "qq" as set by initOauthVerift, and is sent as "type" with the
     * openId lookup, the bind request and the register extras.
     */
    private var type = ""
    /**
     * Shown as the title only once the backend reports the third-party account as unregistered.
     */
    private var thirdTitleStr = ""


    /**
     * 存储用户信息
     */
    private fun updateLocalData(loginRegisterBean: LoginRegisterBean) {
        // Called by hasOpenId, loginWithThird and login after each has parsed a LoginRegisterBean,
        // and copies every field of its result into UserInfo.
        UserInfo.setMember_sex(loginRegisterBean.result.member_sex)
        UserInfo.setMember_birthday(loginRegisterBean.result.member_birthday)
        UserInfo.setMember_nickname(loginRegisterBean.result.member_nickname)
        UserInfo.setMember_truename(loginRegisterBean.result.member_truename)
        UserInfo.setId_number(loginRegisterBean.result.id_number)
        UserInfo.setMember_id(loginRegisterBean.result.member_id)
        UserInfo.setIs_bind_card(loginRegisterBean.result.is_bind_card)
        UserInfo.setMember_avatar(loginRegisterBean.result.member_avatar)
        UserInfo.setMobile(loginRegisterBean.result.mobile)
        UserInfo.setInvite_code(loginRegisterBean.result.invite_code)
        UserInfo.setUsername(loginRegisterBean.result.username)
        UserInfo.setKey(loginRegisterBean.result.key)
        UserInfo.setInternal_salesman(loginRegisterBean.result.internal_salesman)
        UserInfo.setStation_salesman(loginRegisterBean.result.station_salesman)
        UserInfo.setGas_station_id(loginRegisterBean.result.gas_station_id)
        UserInfo.setGas_station_name(loginRegisterBean.result.gas_station_name)
    }

    /*这是点击获取用户信息逻辑，授权监听器 */
    private val umAuthListener = object : UMAuthListener {

        // Prefers the "openid" key and falls back to "uid". If neither key is present, openId
        // keeps its previous value, which is initially empty. The loading dialog shown here is
        // dismissed by umAuthMsgListener's callbacks.
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            Log.d("login++", "授权成功")
            showLoadingDialog()
            //获取openid
            if (data["openid"] != null) { openId = data["openid"] }
            else if (data["uid"] != null) { openId = data["uid"] }
            Log.d("login+++","openid++++++++++" + openId)
            //获取用户昵称
            mShareAPI!!.getPlatformInfo(this@LoginActivity, platform, umAuthMsgListener)
        }

        // No loading dialog has been shown yet on this path, so there is none to dismiss.
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            showToast("授权失败")
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            Log.d("login++", "授权取消")
        }
    }

    /**
     * 获取用户详情
     */
    private val umAuthMsgListener = object : UMAuthListener {

        // Prefers "screen_name" and falls back to "nickname", leaving nickName unchanged if both
        // are absent. It then checks the collected openId against the backend.
        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>) {
            dismissLoadingDialog()
            Log.d("login++", "获取成功")
            if (data["screen_name"] != null) {
                nickName = data["screen_name"]
                Log.d("login++","QQ && Sina用户信息：：："+nickName)
            } else if (data["nickname"] != null) {
                nickName = data["nickname"]
                Log.d("login++","微信用户信息：：："+nickName)
            }
            Log.d("login++", "三方登录用户信息" + nickName)
            isExistOpenIdRequest()
        }

        // Dismisses the dialog that umAuthListener.onComplete opened.
        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            dismissLoadingDialog()
            showToast("取消授权")
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
            dismissLoadingDialog()
            showToast("登录失败")
        }
    }
    /**
     * 判断是否存在openID
     */
    private fun isExistOpenIdRequest(){
        // The request body pairs the platform's openId with the type string chosen by the clicked
        // icon.
        val jo = JSONObject()
        jo.put("user_id", openId)
        jo.put("type", type)
        httpPost("https://www.app-backend.example/mobile/index.php?act=login&op=other_login", jo, object :HttpUtil.NetCallBack{
            override fun onSucceed(json: String) {
                thirdLoginBean = Gson().fromJson(json,ThirdLoginBean::class.java)
                // Only statusCode 200 leads to sign-in, and any other code delivered to onSucceed
                // does nothing.
                if (thirdLoginBean!!.statusCode==200){
                    hasOpenId(json)
                }
            }

            override fun onFailed(reason: String) {
                showToast(reason)
                // A failure reason containing "未注册" switches to bind mode: isThird turns true and
                // the title changes, so later login and register clicks take the third-party
                // branches.
                if (reason.contains("未注册")){
                    isThird = true
                    setTitleBarText(thirdTitleStr)
                }
            }

        })
    }
    private fun hasOpenId(json: String){
        // Parses the same response a second time, now as a full LoginRegisterBean, and sets result
        // 101 before closing.
        loginRegisterBean =Gson().fromJson(json, LoginRegisterBean::class.java)
        showToast("登录成功")
        updateLocalData(loginRegisterBean!!)
        setResult(101)
        finish()
    }
    override fun onClick(v: View) {
        // Each branch compares the clicked view by identity with a view looked up by id at click
        // time.
        when {
            v === findViewById<TextView>(R.id.btn_find_psw) -> startActivity(Intent(this, FindPswActivity::class.java))
            v === findViewById<Button>(R.id.btn_login)      -> {
                // With an empty name the toast asks for a user name. With a name but no password
                // it asks for the password. Either way the check below fails and no request is
                // sent.
                if (TextUtils.isEmpty(loginName!!.text.toString())) {
                    showToast("请输入用户名")
                } else if (TextUtils.isEmpty(loginPsw!!.text.toString())) {
                    showToast("请输入密码")
                }
                // A request is only sent when both fields are non-empty, and isThird decides
                // between plain login and login-then-bind.
                if (!TextUtils.isEmpty(loginPsw!!.text.toString()) && !TextUtils.isEmpty(loginName!!.text.toString())) {
                    if (!isThird){
                        login()
                    }else{
                        loginWithThird()
                    }

                }
            }
            // In bind mode the openid, type and nick_name extras are passed along, and request
            // code 100 ties the result back to onActivityResult.
            v === findViewById<TextView>(R.id.tv_login_register) -> if (!isThird){

                val intent = Intent(mContext, RegisterActivity::class.java)
                startActivityForResult(intent, 100)
            } else{
                val intent = Intent(this, RegisterActivity::class.java)
                intent.putExtra("openid", openId)
                intent.putExtra("type", type)
                intent.putExtra("nick_name", nickName)
                startActivityForResult(intent,100)
            }
            // Each icon supplies its platform, the backend type string and the title that is shown
            // if the account is unregistered.
            v === findViewById<ImageView>(R.id.wx_image)    -> {
                initOauthVerift(SHARE_MEDIA.WEIXIN, "weixin", "微信账号绑定")
            }
            v === findViewById<ImageView>(R.id.sina_image)  -> {
                initOauthVerift(SHARE_MEDIA.SINA, "sina", "新浪账号绑定")
            }
            v === findViewById<ImageView>(R.id.qq_image)    -> {

                initOauthVerift(SHARE_MEDIA.QQ, "qq", "QQ账号绑定")
            }
        }
    }
    /**
     * 三方登录成功后，请求
     */
    private fun loginWithThird(){
        // Sends the same credentials, to the same login request, as login().
        val jo = JSONObject()
        jo.put("uname_mobile",loginName!!.text.toString())
        jo.put("password",loginPsw!!.text.toString())
        httpPost("https://www.app-backend.example/mobile/index.php?act=login&op=index",jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                loginRegisterBean = Gson().fromJson(json, LoginRegisterBean::class.java)
                ShowToast.shortToast("登录成功")
                updateLocalData(loginRegisterBean!!)
                // Binding is only attempted when authorization produced an openId. BundleRequest
                // is asynchronous, so setResult(100) and finish run without waiting for its reply.
                if (!TextUtils.isEmpty(openId)){
                    BundleRequest()
                }
                setResult(100)
                finish()
            }
            override fun onFailed(reason: String) {
                ShowToast.shortToast(reason)
            }
        })
    }

    /**
     * 绑定
     */
    private fun BundleRequest(){
        // The bind request carries the typed credentials together with openId and type.
        val jo =JSONObject()
        jo.put("uname_mobile",loginName!!.text.toString())
        jo.put("password",loginPsw!!.text.toString())
        jo.put("user_id",openId)
        jo.put("type",type)
        httpPost("https://www.app-backend.example/mobile/index.php?act=third_account&op=setting_third",jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                ShowToast.shortToast("绑定成功")
            }

            override fun onFailed(reason: String) {
                ShowToast.shortToast(reason)
            }
        })
    }
    private fun login() {
        // Both callbacks dismiss this dialog.
        showLoadingDialog("正在登录...", false)
        val jo = JSONObject()
        jo.put("uname_mobile", loginName!!.text.toString())
        jo.put("password", loginPsw!!.text.toString())
        httpPost("https://www.app-backend.example/mobile/index.php?act=login&op=index", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // Stores an MD5 digest of the password as it reads in the field at the time the
                // response arrives.
                UserInfo.setPassword(MD5.getMessageDigest(loginPsw!!.text.toString().toByteArray())!!)
                dismissLoadingDialog()
                loginRegisterBean = Gson().fromJson(json, LoginRegisterBean::class.java)
                updateLocalData(loginRegisterBean!!)
                showToast("登录成功")
                // These events are posted after updateLocalData, so receivers see the new user
                // data.
                postEvent(MessageEvent.UpdateGoodsFavorite())
                postEvent(MessageEvent.UpdateCartEvent(-1))
                postEvent(MessageEvent.ChangeFragment(10))
                postEvent(MessageEvent.UpdateUserFragement())
                //绑定推送alias
                PushManager.getInstance().bindAlias(mContext,UserInfo.getMember_id())
                // Unlike the other success paths, this one finishes without calling setResult.
                finish()
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast( reason)
            }
        })

    }

    override fun onBackPressed() {
        // In bind mode a fresh LoginActivity is started before this one closes, so the user
        // returns to a plain login screen where isThird is false.
        if (isThird){
            val intent = Intent(mContext, LoginActivity::class.java)
            startActivity(intent)
        }
        super.onBackPressed()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //友盟回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        //注册
        if (requestCode == 100 && resultCode == 100) {
            finish()
        }
        //注册之后，直接登录
        if (requestCode == 100 && resultCode == 101) {
            Log.d("Login++++","注册页返回101！！！！！！！")
            AfterRegisteLogin(data?.getStringExtra("username")!!,data.getStringExtra("password")!!)

        }
        // Result 102 is only logged.
        if (requestCode == 100 && resultCode == 102) {
            Log.d("Login++++","注册页返回102！！！！！！！")
        }
    }
    private fun AfterRegisteLogin(userName: String,passWord:String){
        // Fills the fields first because login() reads its credentials from them.
        loginName!!.setText(userName)
        loginPsw!!.setText(passWord)
        login()
    }
    /**
     * Registers this activity as the click handler for all six views, which routes every click to
     * onClick.
     */
    override fun initWidgets() {
        setTitleBarText("登录")
        mShareAPI = UMShareAPI.get(mContext)
        login = findViewById(R.id.btn_login)
        register = findViewById(R.id.tv_login_register)
        pswForget = findViewById(R.id.btn_find_psw)
        loginName = findViewById(R.id.et_login_account)
        loginPsw = findViewById(R.id.et_login_password)

        ivqq = findViewById(R.id.qq_image)
        ivWeixin = findViewById(R.id.wx_image)
        ivSina = findViewById(R.id.sina_image)

        login!!.setOnClickListener(this)
        //注册
        register!!.setOnClickListener(this)
        //忘记密码
        pswForget!!.setOnClickListener(this)

        ivqq!!.setOnClickListener(this)
        ivWeixin!!.setOnClickListener(this)
        ivSina!!.setOnClickListener(this)

    }

    override fun setListeners() {

    }


    override fun onWidgetsClick(v: View) {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_login
    }

    /**
     * Stores the platform, type and title before authorization starts, so the later callbacks and
     * requests use the values from the clicked icon.
     */
    private fun initOauthVerift(platform: SHARE_MEDIA, type: String,thirdTitleStr:String) {
        this.platform = platform
        this.type = type
        this.thirdTitleStr = thirdTitleStr
        mShareAPI!!.doOauthVerify(this@LoginActivity, platform, umAuthListener)
    }
}
