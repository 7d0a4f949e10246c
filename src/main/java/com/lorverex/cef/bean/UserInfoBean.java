/*
 * Holds the parsed personal-info response. result wraps member_info, which carries user_name,
 * avator, nickname, real name, sex, id_number, birthday and two salesman fields, all as Strings.
 * Getters and setters only store and return references. A setter changes this bean alone and sends
 * nothing anywhere.
 */
package com.lorverex.cef.bean;

/**
 * @Describe 个人信息的bean
 */
public class UserInfoBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private MemberInfoBean member_info;

        public MemberInfoBean getMember_info() {
            return member_info;
        }

        public void setMember_info(MemberInfoBean member_info) {
            this.member_info = member_info;
        }

        public static class MemberInfoBean {

            /**
             * Every field stays null when its key is absent, so display code supplies its own
             * fallbacks.
             */
            private String user_name;
            private String avator; // 头像地址
            private String member_nickname;
            private String member_truename;
            /**
             * member_sex is a raw String; no code here maps its value to a label.
             */
            private String member_sex;
            /**
             * id_number is held as text, so it is never reformatted by numeric parsing.
             */
            private String id_number;
            /**
             * member_birthday stays the received string; nothing here parses it into a date.
             */
            private String member_birthday;
            /**
             * internal_salesman and station_salesman are independent Strings; nothing in this
             * class relates one to the other.
             */
            private String internal_salesman;
            private String station_salesman;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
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

            public String getMember_sex() {
                return member_sex;
            }

            public void setMember_sex(String member_sex) {
                this.member_sex = member_sex;
            }

            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
            }

            public String getMember_birthday() {
                return member_birthday;
            }

            public void setMember_birthday(String member_birthday) {
                this.member_birthday = member_birthday;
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
        }
    }
}
