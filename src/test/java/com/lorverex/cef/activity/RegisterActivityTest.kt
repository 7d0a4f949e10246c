/*
 * Drives the registration screen under Robolectric against the Backend server state, which each
 * test resets first. The first test goes from the login screen into registration, reads the
 * agreement page and fills the form through fill. It then checks that result code 101, handed back
 * to the login screen, logs the new number in. The second test walks the form's local checks and
 * then the server's refusals in order, and the third registers while a QQ identity is pending and
 * checks it ends up on the new member.
 */
package com.lorverex.cef.activity

import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageView
import com.lorverex.cef.checks
import com.lorverex.cef.accountkit.awaitPictureCode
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
import com.lorverex.cef.util.UserInfo
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    @After
    fun tearDown() {
        // A test that sets a QQ identity leaves it on the shared UMShareAPI, so it is cleared
        // after every test.
        UMShareAPI.setTestIdentity(SHARE_MEDIA.QQ, null)
    }

    /** Types the phone and the picture code, asks for the SMS code, types it, a password and agrees. */
    private fun RegisterActivity.fill(phone: String) {
        root.type(R.id.et_register_account, phone)
        // The picture code must be typed before the SMS request, because tapping tv_acquire_code
        // is where the server checks it (see the refusal in the second test).
        root.type(R.id.et_register_verify_code, root.awaitPictureCode(R.id.iv_register_verify_code))
        root.tap(R.id.tv_acquire_code)
        awaitToast("验证码已发送")
        // The SMS code is looked up in the backend state under the purpose "reg"; the bind-phone
        // flow uses "reset" for the same lookup.
        root.type(R.id.et_register_code, Backend.state.smsCode(phone, "reg"))
        root.type(R.id.et_register_psw, "abc123")
        findViewById<CheckBox>(R.id.cb_register_protocol).isChecked = true
    }

    @Test
    fun registerWithPictureAndSmsCodesReadTheAgreementThenLogInAtOnce() {
        val login = open(LoginActivity::class.java)
        login.root.tap(R.id.tv_login_register)
        // The intent the login screen started is kept, because receiveResult at the end needs that
        // same request intent to match the request.
        val ask = started(login, RegisterActivity::class.java)
        val reg = open(RegisterActivity::class.java, ask)
        reg.root.tap(R.id.tv_register_proposal)
        val agreement = next(reg, UserProtocolActivity::class.java)
        val page = shadowOf(agreement.findViewById<WebView>(R.id.wv_user_protocal))
        // The agreement text arrives asynchronously, so the test waits until the WebView has had
        // data loaded before comparing it with article "7".
        Backend.waitFor { page.lastLoadDataWithBaseURL != null }
        assertEquals("用户协议", agreement.root.text(R.id.title_bar_title))
        assertEquals(Backend.state.articles["7"], page.lastLoadDataWithBaseURL.data)

        reg.fill("13900000008")
        assertTrue(reg.root.text(R.id.tv_acquire_code).endsWith("秒后重新发送"))
        // Advancing the clock 61 seconds takes it past the countdown shown on the button, which
        // then shows the resend label.
        idle(61_000)
        assertEquals("再次发送", reg.root.text(R.id.tv_acquire_code))
        reg.root.tap(R.id.btn_register)
        Backend.waitFor { reg.isFinishing }
        // Registration ends with result code 101 rather than RESULT_OK, and the login screen logs
        // the new account in when given that code.
        assertEquals(101, shadowOf(reg).resultCode)
        shadowOf(login).receiveResult(ask, 101, shadowOf(reg).resultIntent)
        awaitToast("登录成功")
        assertEquals("13900000008", UserInfo.mobile)
        assertEquals("abc123", Backend.state.memberByMobile("13900000008").password)
    }

    @Test
    fun theFormsChecksAndTheServersRefusals() {
        val reg = open(RegisterActivity::class.java)
        val form = reg.root
        val code = form.awaitPictureCode(R.id.iv_register_verify_code)
        // Each Triple gives the refusal expected on the next tap and the value typed afterwards,
        // so the form steps on: empty phone, missing picture code, the 7-digit "1390000" failing
        // the format check, then the already registered 13800000001.
        form.checks(R.id.tv_acquire_code,
            Triple("请输入手机号", R.id.et_register_account, "1390000"),
            Triple("请输入图片验证码", R.id.et_register_verify_code, code.reversed() + "Z"),
            Triple("手机号输入格式不正确", R.id.et_register_account, "13800000001"))
        form.tap(R.id.tv_acquire_code)
        awaitToast("图片验证码错误")
        val shown = reg.findViewById<ImageView>(R.id.iv_register_verify_code).drawable
        form.type(R.id.et_register_verify_code, form.awaitPictureCode(R.id.iv_register_verify_code, shown))
        form.tap(R.id.tv_acquire_code)
        // With a correct picture code the server moves on to the phone, and 13800000001 already
        // belongs to a member.
        awaitToast("该手机号已注册")

        // A 3-character inviter code is typed so the inviter format check has something to refuse.
        form.type(R.id.et_register_inviter_code, "123")
        // The last Triple swaps the phone for the unregistered 13900000007 once the agreement
        // refusal shows, so the final tap reaches the server with the wrong SMS code "000000".
        form.checks(R.id.btn_register,
            Triple("请输入短信验证码", R.id.et_register_code, "000000"),
            Triple("请输入密码", R.id.et_register_psw, "abc123"),
            Triple("邀请码输入格式不正确", R.id.et_register_inviter_code, "13800000002"),
            Triple("未同意用户协议", R.id.et_register_account, "13900000007"))
        reg.findViewById<CheckBox>(R.id.cb_register_protocol).isChecked = true
        form.tap(R.id.btn_register)
        awaitToast("短信验证码错误")
        // A refused SMS code must leave no member behind for that number.
        assertNull(Backend.state.memberByMobile("13900000007"))
    }

    @Test
    fun anUnregisteredQQIdentityRegistersANewAccountThatThenLogsIn() {
        // The stubbed QQ login returns uid qq-9, which no member is bound to, so the login screen
        // reports the account as unregistered and switches to the binding title.
        UMShareAPI.setTestIdentity(SHARE_MEDIA.QQ, mapOf("uid" to "qq-9", "screen_name" to "小Q"))
        val login = open(LoginActivity::class.java)
        login.root.tap(R.id.qq_image)
        awaitToast("该账号未注册")
        assertEquals("QQ账号绑定", login.root.text(R.id.title_bar_title))
        login.root.tap(R.id.tv_login_register)
        val ask = started(login, RegisterActivity::class.java)
        val reg = open(RegisterActivity::class.java, ask)
        reg.fill("13900000009")
        reg.root.tap(R.id.btn_register)
        awaitToast("注册成功")
        shadowOf(login).receiveResult(ask, 101, shadowOf(reg).resultIntent)
        awaitToast("登录成功")
        val m = Backend.state.memberByMobile("13900000009")
        assertEquals(m.member_id, UserInfo.member_id)
        // Registering from that binding state stores the identity on the new member under "qq",
        // with uid and screen_name kept as user_id and nick_name.
        assertEquals(mapOf("user_id" to "qq-9", "nick_name" to "小Q"), m.third["qq"])
    }
}
