// Test helpers of the account tests: picture codes, logging in.
package com.lorverex.cef.accountkit

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.lorverex.cef.Backend
import com.lorverex.cef.R
import com.lorverex.cef.activity.LoginActivity
import com.lorverex.cef.awaitToast
import com.lorverex.cef.open
import com.lorverex.cef.tap
import com.lorverex.cef.type

/**
 * Waits until the picture code in the ImageView [id] is drawn (a 200×80 bitmap, not [old]) and
 * gives its text, as the user reads it.
 */
fun View.awaitPictureCode(id: Int, old: Drawable? = null): String {
    val iv = findViewById<ImageView>(id)
    Backend.waitFor { iv.drawable !== old && (iv.drawable as? BitmapDrawable)?.bitmap?.width == 200 }
    return Backend.state.lastCaptcha
}

/** Logs in through LoginActivity as a user does. */
fun logIn(mobile: String = "13800000001", password: String = "123456"): LoginActivity {
    val login = open(LoginActivity::class.java)
    login.type(R.id.et_login_account, mobile)
    login.type(R.id.et_login_password, password)
    login.tap(R.id.btn_login)
    awaitToast("登录成功")
    return login
}
