/*
 * Tests the two ways of logging in: by phone and password, and by a WeChat identity. The WeChat
 * test first binds an unregistered identity to an account, then logs in with it alone. The main
 * screen is opened before logging in, so the test can check that an already running screen updates
 * to show the member. The WeChat test identity is cleared after each test so that no later test
 * starts with one.
 */
package com.lorverex.cef.activity

import android.view.View
import com.igexin.sdk.PushManager
import com.lorverex.cef.checks
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitToast
import com.lorverex.cef.open
import com.lorverex.cef.root
import com.lorverex.cef.tap
import com.lorverex.cef.text
import com.lorverex.cef.type
import com.lorverex.cef.R
import com.lorverex.cef.fragment.UserFragment
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.wxapi.MD5
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    @After
    fun tearDown() {
        UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, null)
    }

    @Test
    fun logInWithPhoneAndPasswordAndTheWaitingScreensRefresh() {
        val main = open(MainActivity::class.java)
        val login = open(LoginActivity::class.java)
        // An empty account and then an empty password each give their own toast; the password then
        // filled in is wrong for this member.
        login.root.checks(R.id.btn_login,
            Triple("请输入用户名", R.id.et_login_account, "13800000002"),
            Triple("请输入密码", R.id.et_login_password, "654321"))
        login.root.tap(R.id.btn_login)
        awaitToast("用户名或密码错误")
        login.root.type(R.id.et_login_password, "123456")
        login.root.tap(R.id.btn_login)
        awaitToast("登录成功")
        // A successful login finishes the screen and stores the session key against member "2".
        assertTrue(login.isFinishing)
        assertEquals("2", Backend.state.keys[UserInfo.key])
        assertEquals("李娜", UserInfo.member_truename)
        // UserInfo holds the MD5 digest of the password, not the password itself.
        assertEquals(MD5.getMessageDigest("123456".toByteArray()), UserInfo.password)
        // The push alias is set to the member's id.
        assertEquals("2", PushManager.getInstance().alias)
        // Member "2" sees the salesman button and the user tab's extra section on the main screen
        // that was already open.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fb_card).visibility)
        val user = main.supportFragmentManager.fragments.filterIsInstance<UserFragment>().single()
        assertEquals(View.VISIBLE, user.view!!.findViewById<View>(R.id.ll_user_mine_fk).visibility)
    }

    @Test
    fun anUnregisteredWeChatIdentityIsBoundToAnAccountThenLogsInByItself() {
        // Every WeChat authorization in this test returns this openid and nickname.
        UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, mapOf("openid" to "wx-7", "nickname" to "阿伟"))
        val login = open(LoginActivity::class.java)
        login.root.tap(R.id.wx_image)
        // An unregistered identity turns the login screen into a binding form, as its new title
        // shows.
        awaitToast("该账号未注册")
        assertEquals("微信账号绑定", login.root.text(R.id.title_bar_title))
        login.root.type(R.id.et_login_account, "13800000001")
        login.root.type(R.id.et_login_password, "123456")
        // Logging in by phone on the binding form binds the WeChat identity to that account.
        login.root.tap(R.id.btn_login)
        awaitToast("绑定成功")
        // The result code is 100 after binding and 101 after a WeChat login.
        assertEquals(100, shadowOf(login).resultCode)
        // The openid is stored under the member's "weixin" entry as its user_id.
        assertEquals("wx-7", Backend.state.member("1").third["weixin"]!!["user_id"])

        val again = open(LoginActivity::class.java)
        // A second login screen now logs in with the bound identity alone.
        again.root.tap(R.id.wx_image)
        awaitToast("登录成功")
        assertEquals(101, shadowOf(again).resultCode)
        assertEquals("1", Backend.state.keys[UserInfo.key])
    }
}
