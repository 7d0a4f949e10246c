/*
 * Holds the member profile returned by login: result carries sixteen String fields, from key and
 * member_id through the gas station fields. Every value stays text, including the birthday, the
 * binding flag and the ids, so callers parse or compare values themselves. Nothing here validates
 * or derives a value.
 */
package com.lorverex.cef.bean;

/**
 * @Describe 登录返回的用户信息的bean
 */
public class LoginRegisterBean extends HttpBaseBean {

    /**
     * Null until setResult is called, so check getResult() before reading any profile field.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String key;
        private String member_id;
        private String username;
        private String mobile;
        /**
         * member_sex is a String, not an enum or an int, so any branch on it compares text; an
         * unset value is null.
         */
        private String member_sex;
        /**
         * member_birthday keeps whatever text it was given; nothing converts it to a date, so
         * sorting or comparing goes by characters.
         */
        private String member_birthday;
        private String member_nickname;
        private String member_truename;
        /**
         * id_number is kept as a String, like mobile, so leading zeros and any letters survive.
         * For example, "0123" stays four characters, whereas a numeric type would drop the zero or
         * reject the letters.
         */
        private String id_number;
        /**
         * A String flag rather than a boolean, so a missing value is null instead of false; test
         * it with equals on the expected text.
         */
        private String is_bind_card;
        private String member_avatar;
        private String invite_code;
        /**
         * The two salesman fields and the two gas station fields are independent; no method checks
         * that gas_station_id and gas_station_name agree.
         */
        private String internal_salesman;
        private String station_salesman;
        private String gas_station_id;
        private String gas_station_name;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMember_sex() {
            return member_sex;
        }

        public void setMember_sex(String member_sex) {
            this.member_sex = member_sex;
        }

        public String getMember_birthday() {
            return member_birthday;
        }

        public void setMember_birthday(String member_birthday) {
            this.member_birthday = member_birthday;
        }

        public String getMember_nickname() {
            return member_nickname;
        }

        public void setMember_nickname(String member_nickname) {
            this.member_nickname = member_nickname;
        }

        public String getMember_truename() {
            return member_truename;
        }

        public void setMember_truename(String member_truename) {
            this.member_truename = member_truename;
        }

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public String getIs_bind_card() {
            return is_bind_card;
        }

        public void setIs_bind_card(String is_bind_card) {
            this.is_bind_card = is_bind_card;
        }

        public String getMember_avatar() {
            return member_avatar;
        }

        public void setMember_avatar(String member_avatar) {
            this.member_avatar = member_avatar;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }

        public String getInternal_salesman() {
            return internal_salesman;
        }

        public void setInternal_salesman(String internal_salesman) {
            this.internal_salesman = internal_salesman;
        }

        public String getStation_salesman() {
            return station_salesman;
        }

        public void setStation_salesman(String station_salesman) {
            this.station_salesman = station_salesman;
        }

        public String getGas_station_id() {
            return gas_station_id;
        }

        public void setGas_station_id(String gas_station_id) {
            this.gas_station_id = gas_station_id;
        }

        public String getGas_station_name() {
            return gas_station_name;
        }

        public void setGas_station_name(String gas_station_name) {
            this.gas_station_name = gas_station_name;
        }
    }
}
