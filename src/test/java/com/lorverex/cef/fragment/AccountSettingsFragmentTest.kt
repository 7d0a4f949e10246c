/*
 * Tests the account settings screen, reached from the settings screen, whose pages are fragments
 * swapped in one container. It covers binding and unbinding third-party accounts, changing the
 * password, and changing the bound phone in two steps. page reads whatever fragment holds the
 * container after idling, so each step re-reads it after a tap that swaps pages. The password and
 * phone changes both log the member out and start the login screen, and each of those tests ends
 * by logging in with the new credentials.
 */
package com.lorverex.cef.fragment

import android.view.View
import com.lorverex.cef.checks
import com.lorverex.cef.accountkit.awaitPictureCode
import com.lorverex.cef.accountkit.logIn
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitToast
import com.lorverex.cef.idle
import com.lorverex.cef.next
import com.lorverex.cef.open
import com.lorverex.cef.root
import com.lorverex.cef.started
import com.lorverex.cef.tap
import com.lorverex.cef.text
import com.lorverex.cef.type
import com.lorverex.cef.R
import com.lorverex.cef.activity.*
import com.lorverex.cef.util.UserInfo
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountSettingsFragmentTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    @After
    fun tearDown() {
        // Both stubbed identities are cleared after each test so a binding set here cannot reach
        // another test.
        for (p in listOf(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)) UMShareAPI.setTestIdentity(p, null)
    }

    /** 账户设置, opened from the settings screen. */
    private fun openAccountSettings(): AccountSettingsActivity {
        val setting = open(UserSettingActivity::class.java)
        setting.root.tap(R.id.tv_setting_account_settings)
        return next(setting, AccountSettingsActivity::class.java)
    }

    /** The page that shows now. */
    private val AccountSettingsActivity.page: View
        get() {
            // Idling first lets a pending fragment change take effect, so the view returned is the
            // page just navigated to.
            idle()
            return supportFragmentManager.findFragmentById(R.id.continer_base)!!.view!!
        }

    @Test
    fun bindAndUnbindWeChatQQAndWeibo() {
        val m = Backend.login()
        // Member 1 starts bound to Weibo, and member 2 already owns qq-2, which sets up the
        // refused QQ bind below.
        m.third["sina"] = hashMapOf("user_id" to "wb-1", "nick_name" to "微博用户")
        Backend.state.member("2").third["qq"] = hashMapOf("user_id" to "qq-2", "nick_name" to "娜娜")
        val page = openAccountSettings().page
        Backend.waitFor { page.text(R.id.sina_bundle_btn) == "解绑" }
        assertEquals("绑定", page.text(R.id.weixin_bundle_btn))

        UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, mapOf("openid" to "wx-5", "nickname" to "阿伟"))
        page.tap(R.id.weixin_bundle_btn)
        awaitToast("绑定成功")
        assertEquals("解绑", page.text(R.id.weixin_bundle_btn))
        // The WeChat openid and nickname are stored under "weixin" as user_id and nick_name.
        assertEquals(mapOf("user_id" to "wx-5", "nick_name" to "阿伟"), m.third["weixin"])
        page.tap(R.id.sina_bundle_btn)
        awaitToast("解绑成功")
        assertEquals("绑定", page.text(R.id.sina_bundle_btn))
        assertFalse("sina" in m.third)
        UMShareAPI.setTestIdentity(SHARE_MEDIA.QQ, mapOf("uid" to "qq-2", "screen_name" to "娜娜"))
        page.tap(R.id.qq_bundle_btn)
        // qq-2 belongs to member 2, so the bind is refused and member 1 gets no "qq" entry.
        awaitToast("绑定失败")
        assertEquals("绑定", page.text(R.id.qq_bundle_btn))
        assertFalse("qq" in m.third)
    }

    @Test
    fun changeThePasswordThenLogInWithTheNewOne() {
        logIn()
        val account = openAccountSettings()
        account.page.tap(R.id.ll_account_modify_pwd)
        val form = account.page
        assertEquals("修改密码", form.text(R.id.title_bar_title))
        // Each refusal is followed by typing the value that moves on: the 3-character "abc" passes
        // the presence check, the mismatching confirmation is then fixed, and the last refusal is
        // the 6-character minimum, after which "abc123" is typed.
        form.checks(R.id.title_bar_right,
            Triple("请输入当前密码", R.id.et_modify_pwd_old, "000000"),
            Triple("请输入新密码", R.id.et_modify_pwd_new, "abc"),
            Triple("请确认新密码", R.id.et_modify_pwd_new_again, "abd"),
            Triple("两次新密码输入不一致", R.id.et_modify_pwd_new_again, "abc"),
            Triple("新密码不能少于6位", R.id.et_modify_pwd_new, "abc123"))
        // The confirmation must match the new 6-character password before the server is asked.
        form.type(R.id.et_modify_pwd_new_again, "abc123")
        form.tap(R.id.title_bar_right)
        // The old password "000000" left by the checks is wrong; "123456" is the member's current
        // one.
        awaitToast("原密码错误")
        form.type(R.id.et_modify_pwd_old, "123456")
        form.tap(R.id.title_bar_right)
        awaitToast("修改成功")
        assertEquals("abc123", Backend.state.member("1").password)
        // A successful change logs the member out, so logging in with "abc123" afterwards confirms
        // the new password.
        assertFalse(UserInfo.isLogin)
        assertTrue(account.isFinishing)
        started(account, LoginActivity::class.java)
        logIn("13800000001", "abc123")
    }

    @Test
    fun changeTheBoundPhoneThenLogInWithTheNewOne() {
        logIn()
        val account = openAccountSettings()
        account.page.tap(R.id.ll_account_modify_phone)
        val bind = account.page
        assertEquals("13800000001", bind.text(R.id.tv_bind_phone_my_phone))
        bind.tap(R.id.ll_account_new_phone)
        val step1 = account.page
        step1.checks(R.id.tv_modify_bind_phone_next,
            Triple("请输入当前密码", R.id.et_modify_bind_phone_pwd, "000000"),
            Triple("请输入新手机号", R.id.et_modify_bind_phone_new, "1390000"),
            Triple("新手机号格式不正确", R.id.et_modify_bind_phone_new, "13800000001"),
            Triple("新手机号不能和当前手机号一致", R.id.et_modify_bind_phone_new, "13800000002"))
        step1.tap(R.id.tv_modify_bind_phone_next)
        awaitToast("密码错误")
        step1.type(R.id.et_modify_bind_phone_pwd, "123456")
        step1.tap(R.id.tv_modify_bind_phone_next)
        awaitToast("该手机号已被绑定")
        step1.type(R.id.et_modify_bind_phone_new, "13900000006")
        step1.tap(R.id.tv_modify_bind_phone_next)
        // A correct step swaps in the next page, so the test waits until the container shows a
        // different view.
        Backend.waitFor { account.page !== step1 }

        val step2 = account.page
        assertEquals("13900000006", step2.text(R.id.tv_modify_bind_phone_show))
        val code = step2.awaitPictureCode(R.id.tv_modify_bind_phone_pic_code)
        step2.checks(R.id.tv_modify_bind_phone_verify, Triple("请输入图片验证码", R.id.et_modify_bind_phone_pic_code, code))
        step2.tap(R.id.tv_modify_bind_phone_verify)
        awaitToast("验证码已发送")
        step2.checks(R.id.tv_modify_bind_phone_confirm, Triple("请输入短信验证码", R.id.et_modify_bind_phone_verify, "000000"))
        step2.tap(R.id.tv_modify_bind_phone_confirm)
        awaitToast("短信验证码错误")
        // The SMS code for the new number is looked up under the purpose "reset", where
        // registration uses "reg".
        step2.type(R.id.et_modify_bind_phone_verify, Backend.state.smsCode("13900000006", "reset"))
        step2.tap(R.id.tv_modify_bind_phone_confirm)
        awaitToast("修改成功")
        assertEquals("13900000006", Backend.state.member("1").mobile)
        assertFalse(UserInfo.isLogin)
        started(account, LoginActivity::class.java)
        // The member can now log in with the new number.
        logIn("13900000006")
    }
}
