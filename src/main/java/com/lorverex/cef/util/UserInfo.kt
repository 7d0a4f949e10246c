/*
 * Keeps the signed-in user's profile and session values in shared preferences. Each property reads
 * or writes the store directly under a key equal to its own name, so nothing is cached in memory.
 * A write is therefore seen by every later read from any caller. @JvmStatic lets Java code call
 * the accessors as static methods. clearAll wipes the whole store but keeps the splash flag, which
 * ends the session.
 */
package com.lorverex.cef.util

/**
 * 用户信息类
 */
object UserInfo {
        /**
         * All the properties below use the same pattern, and each value is kept as a String, so
         * callers do any parsing or conversion themselves.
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
         * Sets the JVM accessor names explicitly to getIs_bind_card and setIs_bind_card, which the
         * setter form below then avoids by adding its "Of" suffix.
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
         * This is the value isLogin checks, so setting it marks the user as signed in.
         */
        @set:JvmStatic
        @get:JvmStatic
        var key: String
            get() = SharedPreferenceUtil.getString("key")
            set(value) = SharedPreferenceUtil.setString("key", value)


        //清除数据
        @JvmStatic
        fun clearAll() {
            // Removes every stored entry, not only the user fields above, including the key and
            // any other settings that share this store.
            SharedPreferenceUtil.clearAll()
            // Written after the clear so that the splash flag survives logout. Written before the
            // clear, it would be wiped too.
            SharedPreferenceUtil.setBoolean("isSplashed", true)

        }

        /** The accessor forms that Kotlin callers use, for the same stored values. */
        @JvmName("getInternal_salesmanOf") fun getInternal_salesman() = internal_salesman
        @JvmName("getKeyOf") fun getKey() = key
        @JvmName("getMember_avatarOf") fun getMember_avatar() = member_avatar
        @JvmName("getMember_idOf") fun getMember_id() = member_id
        @JvmName("getMember_nicknameOf") fun getMember_nickname() = member_nickname
        @JvmName("getMember_sexOf") fun getMember_sex() = member_sex
        @JvmName("getMobileOf") fun getMobile() = mobile
        @JvmName("getStation_salesmanOf") fun getStation_salesman() = station_salesman
        @JvmName("getUsernameOf") fun getUsername() = username
        /**
         * Same result as the isLogin property and re-read from the store on each call.
         */
        @JvmName("isLoginOf") fun isLogin() = isLogin
        /**
         * Setter forms are given for more properties than getter forms. For example, password and
         * total_bean have only a setter here, so they are read through their properties.
         */
        @JvmName("setGas_station_idOf") fun setGas_station_id(value: String) { gas_station_id = value }
        @JvmName("setGas_station_nameOf") fun setGas_station_name(value: String) { gas_station_name = value }
        @JvmName("setId_numberOf") fun setId_number(value: String) { id_number = value }
        @JvmName("setInternal_salesmanOf") fun setInternal_salesman(value: String) { internal_salesman = value }
        @JvmName("setInvite_codeOf") fun setInvite_code(value: String) { invite_code = value }
        @JvmName("setIs_bind_cardOf") fun setIs_bind_card(value: String) { is_bind_card = value }
        /**
         * Changing the key this way changes isLogin just as assigning the property does.
         */
        @JvmName("setKeyOf") fun setKey(value: String) { key = value }
        @JvmName("setMember_avatarOf") fun setMember_avatar(value: String) { member_avatar = value }
        @JvmName("setMember_birthdayOf") fun setMember_birthday(value: String) { member_birthday = value }
        @JvmName("setMember_idOf") fun setMember_id(value: String) { member_id = value }
        @JvmName("setMember_nicknameOf") fun setMember_nickname(value: String) { member_nickname = value }
        @JvmName("setMember_sexOf") fun setMember_sex(value: String) { member_sex = value }
        @JvmName("setMember_truenameOf") fun setMember_truename(value: String) { member_truename = value }
        @JvmName("setMobileOf") fun setMobile(value: String) { mobile = value }
        /**
         * The value goes straight into shared preferences as given, with no change.
         */
        @JvmName("setPasswordOf") fun setPassword(value: String) { password = value }
        @JvmName("setStation_salesmanOf") fun setStation_salesman(value: String) { station_salesman = value }
        @JvmName("setTotal_beanOf") fun setTotal_bean(value: String) { total_bean = value }
        @JvmName("setUsernameOf") fun setUsername(value: String) { username = value }
}
