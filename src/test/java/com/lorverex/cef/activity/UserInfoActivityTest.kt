/*
 * Exercises the profile screen of a logged-in member, checking each change after saving against
 * the Backend member and the cached UserInfo. Text fields are edited through a popup, the birthday
 * through a separate date screen, and the avatar through camera, gallery and crop intents. Edits
 * stay on the screen until save is tapped, and saving with no changes or with an empty nickname is
 * refused. choose and confirm act on whichever popup is showing, so each must follow the tap that
 * opens it.
 */
package com.lorverex.cef.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.DatePicker
import com.lorverex.cef.accountkit.logIn
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitToast
import com.lorverex.cef.open
import com.lorverex.cef.popup
import com.lorverex.cef.root
import com.lorverex.cef.started
import com.lorverex.cef.tap
import com.lorverex.cef.text
import com.lorverex.cef.toast
import com.lorverex.cef.type
import com.lorverex.cef.R
import com.lorverex.cef.util.UserInfo
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowEnvironment
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    /**
     * Clicks the view with that id inside the popup that is showing at the time.
     */
    private fun choose(id: Int) = popup.contentView.findViewById<View>(id).performClick()

    /** Types [text] in the shown edit popup and confirms it. */
    private fun confirm(text: String) {
        popup.contentView.type(R.id.et_option_change_value, text)
        choose(R.id.tv_option_confirm_op)
    }

    @Test
    fun editNicknameRealNameGenderAndIdNumberThenSave() {
        logIn()
        val info = open(UserInfoActivity::class.java)
        val form = info.root
        assertEquals("小张", form.text(R.id.tv_my_info_username))
        form.tap(R.id.tv_my_info_save)
        // Saving before any change is refused with a toast.
        assertEquals("未进行更改", toast())
        form.tap(R.id.bll_my_info_ID)
        confirm("12345")
        assertEquals("身份证号不合法", toast())
        // An invalid ID number keeps the popup open so it can be retyped.
        assertTrue(popup.isShowing)
        confirm("11010119900101123X")
        form.tap(R.id.bll_my_info_if_nickname)
        // An empty nickname is taken into the form and shown as the placeholder; only saving
        // refuses it.
        confirm("")
        assertEquals("请填写", form.text(R.id.tv_my_info_username))
        form.tap(R.id.tv_my_info_save)
        assertEquals("请填写昵称", toast())
        form.tap(R.id.bll_my_info_if_nickname)
        confirm("阿伟")
        form.tap(R.id.bll_my_info_if_realname)
        confirm("王伟")
        form.tap(R.id.bll_my_info_if_gender)
        choose(R.id.tv_change_gender_woman)
        assertEquals("女", form.text(R.id.tv_my_info_gender))
        form.tap(R.id.tv_my_info_save)
        awaitToast("修改成功")
        assertTrue(info.isFinishing)
        val m = Backend.state.member("1")
        // One save sends every edited field, and the server stores the woman option as sex "1".
        assertEquals(listOf("阿伟", "王伟", "1", "11010119900101123X", "1"),
            listOf(m.member_nickname, m.member_truename, m.member_sex, m.id_number, m.complete_flag))
        assertEquals("王伟", UserInfo.member_truename)
    }

    @Test
    fun setTheBirthdayOnceOnly() {
        // The birthday starts empty, since the screen lets it be set only while none is stored.
        Backend.state.member("1").member_birthday = ""
        logIn()
        val info = open(UserInfoActivity::class.java)
        info.root.tap(R.id.bll_my_info_if_birth)
        val ask = started(info, UserAlterActivity::class.java)
        val alter = open(UserAlterActivity::class.java, ask)
        // DatePicker months are zero-based, so month 4 comes back as "05" in the formatted text.
        alter.findViewById<DatePicker>(R.id.dp_user_alter).updateDate(1990, 4, 20)
        alter.root.tap(R.id.tv_user_alter_certain)
        // The date screen's result code and intent are delivered to the profile screen through
        // receiveResult with the original request intent.
        shadowOf(info).receiveResult(ask, shadowOf(alter).resultCode, shadowOf(alter).resultIntent)
        assertEquals("1990-05-20", info.root.text(R.id.tv_my_info_birth))
        info.root.tap(R.id.tv_my_info_save)
        awaitToast("修改成功")
        assertEquals("1990-05-20", Backend.state.member("1").member_birthday)
        assertEquals("1990-05-20", UserInfo.member_birthday)

        val again = open(UserInfoActivity::class.java)
        again.root.tap(R.id.bll_my_info_if_birth)
        assertEquals("生日已经设定不可更改", toast())
        // A fresh screen sees the stored birthday, refuses the change and starts no date screen.
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun changeTheAvatarFromTheCameraOrTheGalleryCroppedAndSavedWithTheProfile() {
        logIn()
        val info = open(UserInfoActivity::class.java)
        val device = shadowOf(info)
        // With external storage removed, the camera option stops with a toast before any intent is
        // started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        info.root.tap(R.id.ll_my_info_avator)
        choose(R.id.tv_change_avatar_take_photo)
        assertEquals("内存卡不存在", toast())

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        info.root.tap(R.id.ll_my_info_avator)
        choose(R.id.tv_change_avatar_take_photo)
        val camera = device.nextStartedActivity
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        val photo = File.createTempFile("photo", ".jpg")
        photo.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The cursor answers every query with the temp file's path, so the camera's output URI
        // resolves to the JPEG written above.
        val row = object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getColumnIndex(columnName: String) = 0
            override fun getString(columnIndex: Int) = photo.path
            override fun close() {}
        }
        // The camera intent carries its own output URI, and the cursor is registered on exactly
        // that URI.
        val shot = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val media = shadowOf(info.contentResolver)
        media.setCursor(shot, row)
        // The upright copy goes in as the gallery's next picture.
        media.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "${shot.lastPathSegment!!.toInt() + 1}"), ByteArrayOutputStream())
        // The photo is read from the output URI, so the OK result carries an empty intent; if that
        // URI ends in 12, the stream registered above is at media id 13.
        device.receiveResult(camera, Activity.RESULT_OK, Intent())
        assertEquals("com.android.camera.action.CROP", device.nextStartedActivity.action)

        info.root.tap(R.id.ll_my_info_avator)
        choose(R.id.tv_change_avatar_choose_photo)
        val gallery = device.nextStartedActivity
        assertEquals(Intent.ACTION_PICK, gallery.action)
        val picked = Uri.parse("content://media/external/images/media/7")
        // A gallery pick returns the image URI as data, and the crop intent is started on that
        // same URI with outputX 150.
        device.receiveResult(gallery, Activity.RESULT_OK, Intent().setData(picked))
        val crop = device.nextStartedActivity
        assertEquals(picked, crop.data)
        assertEquals(150, crop.getIntExtra("outputX", 0))
        // The crop result carries its bitmap in the "data" extra; after saving, the bytes the
        // server keeps decode back to 150 pixels wide.
        device.receiveResult(crop, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)))
        info.root.tap(R.id.tv_my_info_save)
        awaitToast("修改成功")
        val url = Backend.state.member("1").member_avatar
        assertEquals(url, UserInfo.member_avatar)
        val kept = Backend.state.avatars[url]!!
        assertEquals(150, BitmapFactory.decodeByteArray(kept, 0, kept.size).width)
    }
}
