/*
 * Shows the signed-in user's profile (nickname, real name, gender, birthday, ID number and avatar)
 * and lets the user edit and submit it. initData copies the values from UserInfo into private
 * fields and builds one popup per field. Each popup calls back through its listener interface,
 * which updates the field, its label, the missing-value badges and isEdited. The avatar goes
 * camera or gallery, then crop, with every result arriving in onActivityResult. Saving posts all
 * fields as JSON, and UserInfo is updated only when the request succeeds.
 */
package com.lorverex.cef.activity

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

import com.lorverex.cef.R
import com.lorverex.cef.util.BitmapUtils
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ImageUtil
import com.lorverex.cef.util.ShowToast
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.widget.popupwindow.ChangeAvatarPopup
import com.lorverex.cef.widget.popupwindow.ChangeGenderPopup
import com.lorverex.cef.widget.popupwindow.ChangeIDPopupwindow
import com.lorverex.cef.widget.popupwindow.ChangeNickNamePopup
import com.lorverex.cef.widget.popupwindow.ChangeRealNamePopup

import java.io.IOException

import kotlinx.android.synthetic.main.activity_my_info.*
import org.json.JSONObject

/**
 * Listens to all five popups. The views registered in setListeners pass this activity as their
 * click listener, and their clicks are sorted in onWidgetsClick.
 */
class UserInfoActivity : TitleBarActivity(), ChangeAvatarPopup.OnDialogListener,
        ChangeNickNamePopup.OnDialogListener, ChangeGenderPopup.OnDialogListener,
        ChangeRealNamePopup.OnDialogListener, ChangeIDPopupwindow.OnDialogListener {

    private lateinit var changeRealNamePopup: ChangeRealNamePopup
    private lateinit var changeGenderPopup: ChangeGenderPopup
    private lateinit var changeNickNamePopup: ChangeNickNamePopup
    private lateinit var changeIDPopup: ChangeIDPopupwindow
    private lateinit var changeAvatarPopup: ChangeAvatarPopup
    /**
     * Set by every edit callback even if the new value equals the old one. Save refuses to send
     * anything while it is false.
     */
    private var isEdited = false//是否进行了编辑

    /**
     * Sets the label directly, then fillLabels rewrites every label. If the confirmed ID is empty,
     * the label ends up showing the placeholder instead of blank text.
     */
    override fun onConfirmIdOp(s: String?) {
        ID = s!!
        isEdited = true
        tv_my_info_ID.text = ID
        checkFillup()
        fillLabels()
    }

    override fun onConfirmOp(s: String?) {
        nickname = s!!
        isEdited = true
        tv_my_info_username.text = nickname
        checkFillup()
        fillLabels()
    }

    override fun onSelectMan() {
        // Gender codes are "0" and "1". The label is set here directly, so fillLabels is not needed.
        gender = "0"
        isEdited = true
        tv_my_info_gender.text = "男"
        checkFillup()
    }

    override fun onSelectWoman() {
        gender = "1"
        isEdited = true
        tv_my_info_gender.text = "女"
        checkFillup()
    }

    override fun onConfirmRealOp(s: String?) {
        realname = s!!
        isEdited = true
        tv_my_info_realname.text = realname
        checkFillup()
        fillLabels()
    }

    /**
     * An empty MediaStore row is inserted first so the camera writes into a URI this activity can
     * later query for the file path. photoUri is kept for onActivityResult, which deletes the row
     * again if the capture does not return RESULT_OK.
     */
    override fun onTakePhoto() {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            showToast("内存卡不存在")
        } else {
            try {
                val values = ContentValues()
                photoUri = contentResolver
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                if (photoUri != null) {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO)
                } else {
                    showToast("发生意外，无法写入相册")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                showToast("发生意外，无法写入相册")

            }
        }
    }

    override fun onChoosePhoto() {
        try {
            val choosePictureIntent = Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            // If no app handles ACTION_PICK, the call throws, and the catch below turns that into
            // a toast.
            startActivityForResult(choosePictureIntent, SELECT_PIC_BY_PICK_PHOTO)
        } catch (e: Exception) {
            showToast("未检测到相册应用")
        }
    }

    /**
     * Set only by onTakePhoto. It is read back when the capture result arrives.
     */
    private var photoUri: Uri? = null
    /**
     * The SELECT and TRY codes are request codes, while RESULT_ALTER is a result code expected
     * back from UserAlterActivity together with ASK_FOR_BIRTH.
     */
    val SELECT_PIC_BY_TACK_PHOTO = 1000
    val SELECT_PIC_BY_PICK_PHOTO = 1001
    val TRY_CROP_PHOTO = 1002
    val RESULT_ALTER = 100
    val ASK_FOR_BIRTH = 2002

    /**
     * Stays empty unless a crop completes. saveInfos sends whatever it holds.
     */
    private var baseAvatar = ""
    private var nickname = ""//用户昵称
    private var realname = ""//用户真实姓名
    private var gender = ""//用户性别
    private var ID = ""//用户身份证号码
    private var birthday = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This branches on resultCode first. A cancelled result changes nothing, but a cancelled or
        // failed capture takes back the empty photo row inserted for it.
        when (resultCode) {
            AppCompatActivity.RESULT_OK -> {
                when (requestCode) {
                    SELECT_PIC_BY_TACK_PHOTO -> {//拍照
                        // The DATA column gives a file path, which both BitmapFactory.decodeFile
                        // and ExifInterface need instead of a content URI.
                        val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                        val cursor = contentResolver
                                .query(photoUri, filePathColumn, null, null, null)
                        if (cursor == null) {
                            ShowToast.shortToast("您的手机缺少必要支持")
                        } else {
                            cursor.moveToFirst()
                            val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                            val picturePath = cursor.getString(columnIndex)
                            cursor.close()
                            var degree = readPictureDegree(picturePath)
                            var opts = BitmapFactory.Options()
                            // A sample size of 2 halves width and height, so a 4000x3000 photo
                            // decodes as 2000x1500.
                            opts.inSampleSize = 2
                            var obitmap = BitmapFactory.decodeFile(picturePath, opts)
                            // The upright bitmap is stored as a new gallery image so the crop
                            // activity can be handed a content URI. The original capture row is
                            // left in place.
                            var uri = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver,
                                    rotatingImageView(obitmap, degree), null, null))
                            beginCrop(uri)
                        }
                    }
                    SELECT_PIC_BY_PICK_PHOTO -> {//选择已有图片
                        val data = data!!.data
                        beginCrop(data)
                    }
                    TRY_CROP_PHOTO -> {//剪裁
                        // The bitmap comes back inline in the extras because beginCrop asks for
                        // return-data. It is shown at once and kept as Base64 for saving.
                        var finalAvatar = data!!.extras.getParcelable<Bitmap>("data")
                        iv_user_info_user_avator.setImageBitmap(finalAvatar)
                        baseAvatar = BitmapUtils.toBase64String(finalAvatar)
                        isEdited = true
                    }
                }
            }

            RESULT_ALTER -> {
                when (requestCode) {
                    ASK_FOR_BIRTH -> {
                        // The picked birthday is read from the "data" extra that UserAlterActivity
                        // returns.
                        birthday = data!!.getStringExtra("data")
                        isEdited = true
                        tv_my_info_birth.text = birthday
                        checkFillup()
                    }
                }
            }

            else -> if (requestCode == SELECT_PIC_BY_TACK_PHOTO) photoUri?.let { contentResolver.delete(it, null, null) }
        }
    }

    override fun bindLayout(): Int = R.layout.activity_my_info

    /**
     * These popups and fields must exist before initWidgets, because fillLabels and checkFillup
     * read the fields and the click handlers show the popups.
     */
    override fun initData() {
        changeRealNamePopup = ChangeRealNamePopup(mContext, this)
        changeAvatarPopup = ChangeAvatarPopup(mContext, this)
        changeNickNamePopup = ChangeNickNamePopup(mContext, this)
        changeGenderPopup = ChangeGenderPopup(mContext, this)
        changeIDPopup = ChangeIDPopupwindow(mContext, this)
        nickname = UserInfo.member_nickname
        realname = UserInfo.member_truename
        gender = UserInfo.member_sex
        ID = UserInfo.id_number
        birthday = UserInfo.member_birthday
    }

    override fun initWidgets() {
        setTitleBarText("个人资料")
        fillLabels()
        // Only the stored avatar is shown here. baseAvatar is not filled from it, so a save
        // without a new crop sends no image data.
        ImageUtil.download(UserInfo.member_avatar) {avatar->iv_user_info_user_avator.setImageBitmap(avatar) }
        checkFillup()
    }
    /**
     * Shows the placeholder for each empty field. Gender "0" shows 男 and any other non-empty code
     * shows 女.
     */
    private fun fillLabels(){
        tv_my_info_username.text = if (TextUtils.isEmpty(nickname)) "请填写" else nickname
        tv_my_info_realname.text = if (TextUtils.isEmpty(realname)) "请填写" else realname
        tv_my_info_gender.text = if (TextUtils.isEmpty(gender)) "请填写" else if ("0" == gender) "男" else "女"
        tv_my_info_birth.text = if (TextUtils.isEmpty(birthday)) "请填写" else birthday
        tv_my_info_ID.text = if (TextUtils.isEmpty(ID)) "请填写" else ID
    }

    override fun setListeners() {

        // Every listed view routes its click to onWidgetsClick.
        val views = arrayOf(tv_my_info_save,ll_my_info_avator, bll_my_info_if_nickname, bll_my_info_if_realname,
                bll_my_info_ID, bll_my_info_if_gender, bll_my_info_if_birth)
        for (view in views) {
            view.setOnClickListener(this)
        }
    }

    override fun onWidgetsClick(v: View) {
        if (v == ll_my_info_avator) {
            showChangeInfoPop(changeAvatarPopup)
        } else if (v == bll_my_info_if_nickname) {
            showChangeInfoPop(changeNickNamePopup)
        } else if (v == bll_my_info_if_realname) {
            showChangeInfoPop(changeRealNamePopup)
        } else if (v == bll_my_info_ID) {
            showChangeInfoPop(changeIDPopup)
        } else if (v == bll_my_info_if_gender) {
            showChangeInfoPop(changeGenderPopup)
        } else if (v == bll_my_info_if_birth) {
            // The lock checks the stored UserInfo birthday, not the local field. A birthday picked
            // in this session but not yet saved can still be changed.
            if (!TextUtils.isEmpty(UserInfo.member_birthday)) {
                ShowToast.shortToast("生日已经设定不可更改")
            } else {
                // Type 5 and the current birthday are passed to the editor, and the answer returns
                // under ASK_FOR_BIRTH.
                startActivityForResult(Intent(mContext, UserAlterActivity::class.java).putExtra("type", 5).putExtra("init", birthday), ASK_FOR_BIRTH)
                overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_exit)
            }
        } else if (v == tv_my_info_save) {
            if (isEdited) {
                saveInfos()
            } else {
                ShowToast.shortToast("未进行更改")
            }
        }
    }

    /**
     * The nickname is the only field that blocks sending. All other fields are sent even when
     * empty.
     */
    private fun saveInfos() {
        var complete_flag = "1"
        if (TextUtils.isEmpty(nickname)) {
            ShowToast.shortToast("请填写昵称")
        } else {
            // complete_flag is read from the shown text, not the fields, so the "请填写" placeholder
            // set by fillLabels counts as missing. For example, with an empty real name it becomes
            // "0". Birthday and ID are never checked here.
            if (TextUtils.isEmpty(tv_my_info_username.text) || tv_my_info_username.text == "请填写") {
                complete_flag = "0"
            }
            if (TextUtils.isEmpty(tv_my_info_realname.text) || tv_my_info_realname.text == "请填写") {
                complete_flag = "0"
            }
            if (TextUtils.isEmpty(tv_my_info_gender.text) || tv_my_info_gender.text == "请填写") {
                complete_flag = "0"
            }
            showLoadingDialog("正在修改...")
            var jo = JSONObject()
            jo.put("key", UserInfo.key)
            jo.put("complete_flag", complete_flag)
            jo.put("member_truename", realname)
            jo.put("member_nickname", nickname)
            jo.put("member_birthday", birthday)
            jo.put("member_sex", gender)
            jo.put("base64_string", baseAvatar)
            jo.put("id_number", ID)
            jo.put("client", "android")
            // On success the server's message is shown, and the avatar URL is stored only when the
            // reply gives a non-empty one. The local fields are then copied into UserInfo and the
            // screen closes. On failure UserInfo is untouched and the screen stays open, so the
            // user can retry.
            httpPost("https://www.app-host.example/mobile/index.php?act=personal_data&op=change_personal_data", jo, object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    dismissLoadingDialog()
                    var jObj = JSONObject(json)
                    showToast(jObj.getJSONObject("result").getString("content"))
                    if (!TextUtils.isEmpty(jObj.getJSONObject("result").getString("url"))) {
                        UserInfo.member_avatar = jObj.getJSONObject("result").getString("url")
                    }
                    UserInfo.member_truename = realname
                    UserInfo.member_nickname = nickname
                    UserInfo.member_birthday = birthday
                    UserInfo.member_sex = gender
                    UserInfo.id_number = ID
                    finish()
                }

                override fun onFailed(reason: String) {
                    dismissLoadingDialog()
                    showToast(reason)
                }
            })
        }
    }

    /**
     * The three text popups are prefilled with the current value, while the avatar and gender
     * popups open as they are. Every popup is centered over the whole window.
     */
    private fun showChangeInfoPop(pop: PopupWindow) {
        if (pop is ChangeNickNamePopup) {
            pop.setNickname(nickname)
        }
        if (pop is ChangeRealNamePopup) {
            pop.setRealname(realname)
        }
        if (pop is ChangeIDPopupwindow) {
            pop.setIDNumber(ID)
        }
        pop.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }

    /**
     * Each badge follows its field, not its label, so a field showing the placeholder still counts
     * as empty. Every edit callback calls this so the badges stay current.
     */
    private fun checkFillup() {
        if (TextUtils.isEmpty(nickname)) {
            bll_my_info_if_nickname.showTextBadge("")
        } else {
            bll_my_info_if_nickname.hiddenBadge()
        }
        if (TextUtils.isEmpty(realname)) {
            bll_my_info_if_realname.showTextBadge("")
        } else {
            bll_my_info_if_realname.hiddenBadge()
        }
        if (TextUtils.isEmpty(gender)) {
            bll_my_info_if_gender.showTextBadge("")
        } else {
            bll_my_info_if_gender.hiddenBadge()
        }
        if (TextUtils.isEmpty(ID)) {
            bll_my_info_ID.showTextBadge("")
        } else {
            bll_my_info_ID.hiddenBadge()
        }
        if (TextUtils.isEmpty(birthday)) {
            bll_my_info_if_birth.showTextBadge("")
        } else {
            bll_my_info_if_birth.hiddenBadge()
        }
    }
/**
 * 读取图片属性：旋转的角度
 *
 * @param picturePath 图片绝对路径
 * @return degree旋转的角度
 */
private fun readPictureDegree(picturePath: String): Int {
    // Only the three plain rotation orientations map to an angle. A missing tag, mirrored
    // orientations or an IOException all give 0, which means no rotation.
    var degree = 0
    try {
        val type = ExifInterface(picturePath)
                .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL)
        when (type) {
            ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            else -> {
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return degree
}


    /**
     * 旋转图片并返回
     *
     * @param bitmap 原图
     * @param angle 旋转角度
     * @return 旋转后的图片
     */
    private fun rotatingImageView(bitmap: Bitmap, angle: Int): Bitmap {

        /*
         *  旋转图片 动作
         */
        val matrix = Matrix()


        // Rotating by 90 or 270 swaps the dimensions in createBitmap below, so a 2000x1500 input
        // becomes 1500x2000. The true argument turns on filtering.
        matrix.postRotate(angle.toFloat())
        // 创建新的图片
        val resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.width, bitmap.height, matrix, true)
        return resizedBitmap
    }
    /**
     * Asks the system crop activity for a square 150x150 result returned inline. The result comes
     * back to onActivityResult under TRY_CROP_PHOTO.
     */
    fun beginCrop(uri: Uri) {
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        // outputX,outputY 是剪切的图片的宽高
        intent.putExtra("outputX", 150)
        intent.putExtra("outputY", 150)
        intent.putExtra("return-data", true)
        startActivityForResult(intent, TRY_CROP_PHOTO)
    }
}
