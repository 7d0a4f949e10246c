/*
 * Covers the settings screen for a logged-in member: logging out after the confirm dialog,
 * clearing the image cache, sending feedback, and the help and about pages. Logout is checked on
 * the app state (UserInfo, the push alias and the guide flag) and on the screens. The main screen
 * stays open on its first tab, and the login screen is started from settings.
 */
package com.lorverex.cef.activity

import android.content.DialogInterface
import android.webkit.WebView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.bumptech.glide.Glide
import com.igexin.sdk.PushManager
import com.lorverex.cef.checks
import com.lorverex.cef.accountkit.logIn
import com.lorverex.cef.Backend
import com.lorverex.cef.app
import com.lorverex.cef.awaitToast
import com.lorverex.cef.dialog
import com.lorverex.cef.next
import com.lorverex.cef.open
import com.lorverex.cef.press
import com.lorverex.cef.root
import com.lorverex.cef.started
import com.lorverex.cef.tap
import com.lorverex.cef.text
import com.lorverex.cef.toast
import com.lorverex.cef.R
import com.lorverex.cef.util.SharedPreferenceUtil
import com.lorverex.cef.util.UserInfo
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UserSettingActivityTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    @Test
    fun logOutAfterConfirmingBackToTheFirstTabAndTheLoginScreen() {
        logIn()
        // Logging in sets the push alias to the member id "1", which logout must clear.
        assertEquals("1", PushManager.getInstance().alias)
        val main = open(MainActivity::class.java)
        val bar = main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar)
        bar.selectTab(3)
        val setting = open(UserSettingActivity::class.java)
        setting.root.tap(R.id.tv_setting_logout)
        dialog("您确定要退出登录吗?")!!.press(DialogInterface.BUTTON_POSITIVE)
        assertFalse(UserInfo.isLogin)
        // Logout keeps the guide flag, so the splash guide does not come back.
        assertTrue(SharedPreferenceUtil.getBoolean("isSplashed"))
        assertNull(PushManager.getInstance().alias)
        assertTrue(setting.isFinishing)
        assertFalse(main.isFinishing)
        // Main stays open but is switched back from tab 3 to the first tab.
        assertEquals(0, bar.currentSelectedPosition)
        started(setting, LoginActivity::class.java)
    }

    @Test
    fun theSettingsClearTheCacheSendFeedbackAndShowHelpAndAboutUs() {
        Backend.login()
        val setting = open(UserSettingActivity::class.java)
        // A file is planted in Glide's photo cache so the clear can be observed; the test waits
        // for its removal, which may finish after the toast shows.
        val cached = File(Glide.getPhotoCacheDir(app), "cached.0").apply { writeText("image") }
        setting.root.tap(R.id.tv_setting_clear_image_cache)
        assertEquals("已清除缓存", toast())
        Backend.waitFor { !cached.exists() }

        setting.root.tap(R.id.tv_setting_feed_back)
        val feedback = next(setting, FeedbackActivity::class.java)
        // Submitting empty feedback is refused before the text is typed.
        feedback.root.checks(R.id.tv_feedback_submit, Triple("请输入反馈内容", R.id.et_feedback_advice, "希望增加发票邮寄进度提醒"))
        feedback.root.tap(R.id.tv_feedback_submit)
        awaitToast("反馈已发送")
        assertTrue(feedback.isFinishing)
        // Exactly one feedback record reaches the server, tagged with member id "1".
        val sent = Backend.state.feedback.single()
        assertEquals("1", sent["member_id"])
        assertEquals("希望增加发票邮寄进度提醒", sent["feedback"])

        setting.root.tap(R.id.tv_setting_user_proposal)
        val help = next(setting, UserProtocolActivity::class.java)
        val page = shadowOf(help.findViewById<WebView>(R.id.wv_user_protocal))
        Backend.waitFor { page.lastLoadDataWithBaseURL != null }
        assertEquals("使用帮助", help.root.text(R.id.title_bar_title))
        // Help loads article "8" into the same protocol page that registration uses for article
        // "7".
        assertEquals(Backend.state.articles["8"], page.lastLoadDataWithBaseURL.data)

        setting.root.tap(R.id.tv_setting_about_us)
        val about = next(setting, AboutUsActivity::class.java)
        assertEquals("关于我们", about.root.text(R.id.title_bar_title))
        assertEquals("车e福", about.root.text(R.id.tv_about_us_name))
        assertEquals("当前版本：1.0", about.root.text(R.id.tv_about_us_version))
    }
}
