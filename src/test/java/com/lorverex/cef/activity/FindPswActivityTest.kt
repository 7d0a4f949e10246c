/*
 * Walks the forgotten-password flow from the login screen. It asks for an SMS code for an
 * unregistered number and then a registered one, runs the commit form's field checks in order, and
 * submits a wrong and then the right SMS code. It ends by showing that the old password fails and
 * the new one logs in. Picture codes come from Backend.state.lastCaptcha once the image is drawn,
 * and SMS codes come from Backend.state.smsCode.
 */
package com.lorverex.cef.activity

import android.widget.ImageView
import com.lorverex.cef.checks
import com.lorverex.cef.accountkit.awaitPictureCode
import com.lorverex.cef.accountkit.logIn
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitToast
import com.lorverex.cef.next
import com.lorverex.cef.open
import com.lorverex.cef.root
import com.lorverex.cef.tap
import com.lorverex.cef.type
import com.lorverex.cef.R
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.wxapi.MD5
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FindPswActivityTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    @Test
    fun resetAForgottenPasswordWithPictureAndSmsCodes() {
        val login = open(LoginActivity::class.java)
        login.root.tap(R.id.btn_find_psw)
        val find = next(login, FindPswActivity::class.java)
        val form = find.root
        val code = form.awaitPictureCode(R.id.iv_find_pwd_verify_code)
        form.type(R.id.et_find_account, "13900000001")
        form.type(R.id.et_find_pwd_verify_code, code)
        form.tap(R.id.tv_find_code)
        awaitToast("该手机号未注册")
        // A fresh picture is expected after the refused request. Passing the current drawable
        // makes awaitPictureCode wait until it is replaced, so the code typed matches the picture
        // on show.
        val shown = find.findViewById<ImageView>(R.id.iv_find_pwd_verify_code).drawable
        form.type(R.id.et_find_account, "13800000001")
        form.type(R.id.et_find_pwd_verify_code, form.awaitPictureCode(R.id.iv_find_pwd_verify_code, shown))
        form.tap(R.id.tv_find_code)
        awaitToast("验证码已发送")

        // Both fields are emptied so that the first commit tap hits the first missing-field check.
        form.type(R.id.et_find_account, "")
        form.type(R.id.et_find_pwd_verify_code, "")
        // Each Triple is one commit tap: the toast it must give, then the field and text filled in
        // before the next tap. The confirm field first gets a mismatch, which produces the last
        // toast, and is then corrected.
        form.checks(R.id.btn_find_commit,
            Triple("请输入手机号", R.id.et_find_account, "13800000001"),
            Triple("请输入图片验证码", R.id.et_find_pwd_verify_code, code),
            Triple("请输入短信验证码", R.id.et_find_code, "000000"),
            Triple("请输入新密码", R.id.et_find_new_psw, "newpass1"),
            Triple("请再次输入新密码", R.id.et_find_confirm_psw, "newpass2"),
            Triple("两次密码不一致，请重新输入", R.id.et_find_confirm_psw, "newpass1"))
        form.tap(R.id.btn_find_commit)
        awaitToast("短信验证码错误")
        // The right code is read from the backend, keyed by the phone and "modi".
        form.type(R.id.et_find_code, Backend.state.smsCode("13800000001", "modi"))
        form.tap(R.id.btn_find_commit)
        awaitToast("修改成功")
        assertTrue(find.isFinishing)
        // UserInfo keeps the MD5 digest of the new password, not its plain text.
        assertEquals(MD5.getMessageDigest("newpass1".toByteArray()), UserInfo.password)

        login.root.type(R.id.et_login_account, "13800000001")
        login.root.type(R.id.et_login_password, "123456")
        login.root.tap(R.id.btn_login)
        awaitToast("用户名或密码错误")
        logIn("13800000001", "newpass1")
        // The session key now maps to member "1", the owner of 13800000001.
        assertEquals("1", Backend.state.keys[UserInfo.key])
    }
}
