/*
 * Stores strings and booleans in one private preferences file named "cf". Missing keys read as ""
 * or false.
 */
package com.lorverex.cef.util

import android.content.Context
import com.lorverex.cef.App

/**
 * 本地存储
 */
object SharedPreferenceUtil {

    /**
     * The getter fetches the preferences on each access; apply() updates memory at once and writes
     * to disk in the background.
     */
    private val sp get() = App.context.getSharedPreferences("cef", Context.MODE_PRIVATE)

    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun setString(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun setBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun clearAll() {
        sp.edit().clear().apply()
    }
}
