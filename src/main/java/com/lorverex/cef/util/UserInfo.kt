package com.lorverex.cef.util

/**
 * 用户信息类
 */
object UserInfo {
        /**
         * Each property reads or writes its stored preference on every access, so nothing is
         * cached in memory. Every value is kept as a String, even counts and flags such as
         * total_bean and is_bind_card.
         */
        @set:JvmStatic
        @get:JvmStatic
        var internal_salesman:String
            get() = SharedPreferenceUtil.getString("internal_salesman")
            set(value) = SharedPreferenceUtil.setString("internal_salesman", value)

        @set:JvmStatic
        @get:JvmStatic
        var station_salesman:String
            get() = SharedPreferenceUtil.getString("station_salesman")
            set(value) = SharedPreferenceUtil.setString("station_salesman", value)


        @set:JvmStatic
        @get:JvmStatic
        var gas_station_id:String
            get() = SharedPreferenceUtil.getString("gas_station_id")
            set(value) = SharedPreferenceUtil.setString("gas_station_id", value)

        @set:JvmStatic
        @get:JvmStatic
        var gas_station_name:String
            get() = SharedPreferenceUtil.getString("gas_station_name")
            set(value) = SharedPreferenceUtil.setString("gas_station_name", value)

        @set:JvmStatic
        @get:JvmStatic
        var password: String
            get() = SharedPreferenceUtil.getString("password")
            set(value) = SharedPreferenceUtil.setString("password", value)

        @set:JvmStatic
        @get:JvmStatic
        var total_bean: String
            get() = SharedPreferenceUtil.getString("total_bean")
            set(value) = SharedPreferenceUtil.setString("total_bean", value)


        @set:JvmStatic
        @get:JvmStatic
        var member_sex: String
            get() = SharedPreferenceUtil.getString("member_sex")
            set(value) = SharedPreferenceUtil.setString("member_sex", value)

        @set:JvmStatic
        @get:JvmStatic
        var member_birthday: String
            get() = SharedPreferenceUtil.getString("member_birthday")
            set(value) = SharedPreferenceUtil.setString("member_birthday", value)

        @set:JvmStatic
        @get:JvmStatic
        var member_nickname: String
            get() = SharedPreferenceUtil.getString("member_nickname")
            set(value) = SharedPreferenceUtil.setString("member_nickname", value)

        @set:JvmStatic
        @get:JvmStatic
        var member_truename: String
            get() = SharedPreferenceUtil.getString("member_truename")
            set(value) = SharedPreferenceUtil.setString("member_truename", value)

        @set:JvmStatic
        @get:JvmStatic
        var id_number: String
            get() = SharedPreferenceUtil.getString("id_number")
            set(value) = SharedPreferenceUtil.setString("id_number", value)


        //是否登录
        @get:JvmStatic
        val isLogin:Boolean
        get() = SharedPreferenceUtil.getString("key") != ""

        @set:JvmStatic
        @get:JvmStatic
        var member_id: String
            get() = SharedPreferenceUtil.getString("member_id")
            set(value) = SharedPreferenceUtil.setString("member_id", value)

        /**
         * Kotlin's is-prefix rule would name the Java accessors is_bind_card and set_bind_card.
         * These names keep the getIs_bind_card and setIs_bind_card form that Java callers use.
         */
        @set:JvmStatic
        @get:JvmStatic
        @get:JvmName("getIs_bind_card")
        @set:JvmName("setIs_bind_card")
        var is_bind_card: String
            get() = SharedPreferenceUtil.getString("is_bind_card")
            set(value) = SharedPreferenceUtil.setString("is_bind_card", value)

        @set:JvmStatic
        @get:JvmStatic
        var member_avatar: String
            get() = SharedPreferenceUtil.getString("member_avatar")
            set(value) = SharedPreferenceUtil.setString("member_avatar", value)

        @set:JvmStatic
        @get:JvmStatic
        var mobile: String
            get() = SharedPreferenceUtil.getString("mobile")
            set(value) = SharedPreferenceUtil.setString("mobile", value)


        @set:JvmStatic
        @get:JvmStatic
        var invite_code: String
            get() = SharedPreferenceUtil.getString("invite_code")
            set(value) = SharedPreferenceUtil.setString("invite_code", value)


        @set:JvmStatic
        @get:JvmStatic
        var username: String
            get() = SharedPreferenceUtil.getString("username")
            set(value) = SharedPreferenceUtil.setString("username", value)


        /**
         * isLogin reads only this value. A non-empty key counts as logged in, and there is no
         * separate login flag.
         */
        @set:JvmStatic
        @get:JvmStatic
        var key: String
            get() = SharedPreferenceUtil.getString("key")
            set(value) = SharedPreferenceUtil.setString("key", value)


        //清除数据
        @JvmStatic
        fun clearAll() {
            SharedPreferenceUtil.clearAll()
            // This is written after clearAll so the wipe cannot undo it. isSplashed is therefore
            // true after every clear, while the key that isLogin reads is reset.
            SharedPreferenceUtil.setBoolean("isSplashed", true)

        }
}
