/*
 * Lets the user edit one value and returns it to the caller as an activity result. The "type"
 * extra picks the editor, and only 5, a date, is handled. An optional "init" extra in
 * year-month-day form prefills the DatePicker. Confirming formats the picked date back into that
 * dash form and returns it under "data" with result code 100.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import com.lorverex.cef.R
import kotlinx.android.synthetic.main.activity_user_alter.*

class UserAlterActivity : BaseActivity(), View.OnClickListener {
    private var measureType: Int = 0

    override fun initWidgets() {
        // Caps the picker at the current time, so no future date can be chosen.
        dp_user_alter.setMaxDate(System.currentTimeMillis())
        // Null when "init" is missing or empty, which leaves the picker at its default date.
        val list: List<String>? = if (intent.hasExtra("init") && !TextUtils.isEmpty(intent.getStringExtra("init"))) {
            intent.getStringExtra("init").split("-")
        } else {
            null
        }


        np_user_alter.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        // Hide the divider and recolor the selector wheel text via reflection
        try {
            // These private NumberPicker fields are looked up by name. If either lookup fails, the
            // catch below leaves the picker with its default look.
            val field = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
            field.isAccessible = true
            val colorDrawable = ColorDrawable(Color.TRANSPARENT)
            field.set(np_user_alter, colorDrawable)

            val count = np_user_alter.childCount
            for (i in 0 until count) {
                val child = np_user_alter.getChildAt(i)
                if (child is EditText) {
                    val wheelPaintField = np_user_alter.javaClass.getDeclaredField("mSelectorWheelPaint")
                    wheelPaintField.isAccessible = true
                    (wheelPaintField.get(np_user_alter) as Paint).color = 0xff757575.toInt()
                    child.setTextColor(0xff757575.toInt())
                    np_user_alter.invalidate()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Any type other than 5 keeps the layout's own title and visibility, and certain() then
        // returns an empty "data".
        measureType = intent.getIntExtra("type", 5)
        when (measureType) {
            5 -> {
                tv_user_alter_title.text = "编辑生日"
                dp_user_alter.visibility = View.VISIBLE
                ll_user_alter.visibility = View.GONE
                if (list != null) {
                    // DatePicker months are zero-based, so an init month part of 03 becomes month
                    // index 2.
                    dp_user_alter.updateDate(list[0].toInt(), list[1].toInt() - 1, list[2].toInt())
                }
            }
        }
    }

    override fun setListeners() {
        val views = arrayOf(tv_user_alter_certain, tv_user_alter_cancel)
        for (view in views) {
            view.setOnClickListener(this)
        }
    }

    override fun onWidgetsClick(v: View) {
        if (v == tv_user_alter_certain) {
            certain()
        } else if (v == tv_user_alter_cancel) {
            finish()
            overridePendingTransition(R.anim.anim_activity_exit, R.anim.anim_activity_fade_out)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_user_alter
    }

    private fun certain() {
        val resultIntent = Intent()
        var data = ""
        when (measureType) {
            5 -> {
                // Month index 2 and day 5 become "03" and "05", zero-padded to match the dash form
                // split in initWidgets.
                data = dp_user_alter.year.toString() + "-" + String.format("%02d", dp_user_alter.month + 1) + "-" + String.format("%02d", dp_user_alter.dayOfMonth)
            }
        }
        resultIntent.putExtra("data", data)
        // Cancel and back both finish without calling setResult.
        setResult(100, resultIntent)
        finish()
        overridePendingTransition(R.anim.anim_activity_exit, R.anim.anim_activity_fade_out)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.anim_activity_exit, R.anim.anim_activity_fade_out)
    }
}
