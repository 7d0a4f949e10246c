/*
 * Carries a sample JSON text together with a bean pair whose fields mirror its keys. The outer
 * class holds one month string and its list of entries. The nested DataBean holds one entry's
 * date, week, description and money, all as strings. The sample's top level is an array of four
 * month objects, so it matches a list of this class rather than one instance. Nothing here parses:
 * getters and setters only read and replace fields, which stay null until set.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * Each instance matches one element of the JSON array; for example, the first has month "2016-01"
 * and four entries dated 01-01 through 01-04.
 */
public class TestBean {
    /**
     * month : 2016-01
     * data : [{"date":"01-01","week":"周1","description":"下单，支付福豆11","money":"-11"},{"date":"01-02","week":"周2","description":"下单，支付福豆12","money":"-12"},{"date":"01-03","week":"周3","description":"下单，支付福豆13","money":"-13"},{"date":"01-04","week":"周4","description":"下单，支付福豆14","money":"-14"}]
     */

    public static final String JSON = "[\n" +
            "    {\n" +
            "        \"month\":\"2016-01\",\n" +
            "        \"data\":[\n" +
            "            {\n" +
            "                \"date\":\"01-01\",\n" +
            "                \"week\":\"周1\",\n" +
            "                \"description\":\"下单，支付福豆11\",\n" +
            "                \"money\":\"-11\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"date\":\"01-02\",\n" +
            "                \"week\":\"周2\",\n" +
            "                \"description\":\"下单，支付福豆12\",\n" +
            "                \"money\":\"-12\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"date\":\"01-03\",\n" +
            "                \"week\":\"周3\",\n" +
            "                \"description\":\"下单，支付福豆13\",\n" +
            "                \"money\":\"-13\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"date\":\"01-04\",\n" +
            "                \"week\":\"周4\",\n" +
            "                \"description\":\"下单，支付福豆14\",\n" +
            "                \"money\":\"-14\"\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"month\":\"2016-02\",\n" +
            "        \"data\":[\n" +
            "            {\n" +
            "                \"date\":\"02-01\",\n" +
            "                \"week\":\"周1\",\n" +
            "                \"description\":\"下单，支付福豆21\",\n" +
            "                \"money\":\"-21\"\n" +
            "            }        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"month\":\"2016-03\",\n" +
            "        \"data\":[\n" +
            "            {\n" +
            "                \"date\":\"03-01\",\n" +
            "                \"week\":\"周1\",\n" +
            "                \"description\":\"下单，支付福豆31\",\n" +
            "                \"money\":\"-31\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"date\":\"03-02\",\n" +
            "                \"week\":\"周2\",\n" +
            "                \"description\":\"下单，支付福豆32\",\n" +
            "                \"money\":\"-32\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"date\":\"03-03\",\n" +
            "                \"week\":\"周3\",\n" +
            "                \"description\":\"下单，支付福豆33\",\n" +
            "                \"money\":\"-33\"\n" +
            "            }\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"month\":\"2016-04\",\n" +
            "        \"data\":[\n" +
            "            {\n" +
            "                \"date\":\"04-01\",\n" +
            "                \"week\":\"周1\",\n" +
            "                \"description\":\"下单，支付福豆41\",\n" +
            "                \"money\":\"-41\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"date\":\"04-02\",\n" +
            "                \"week\":\"周2\",\n" +
            "                \"description\":\"下单，支付福豆42\",\n" +
            "                \"money\":\"-42\"\n" +
            "            }\n" +
            "        ]\n" +
            "    }\n" +
            "]";

    /**
     * Month label kept as plain text, such as "2016-02"; no date parsing or validation is applied.
     */
    private String month;
    /**
     * The sample gives lists of 4, 1, 3 and 2 entries, ten in all. None is empty there, but this
     * field is null until setData runs.
     */
    private List<DataBean> data;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by this
     * bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so entries can be created on their own without an enclosing TestBean instance.
     */
    public static class DataBean {
        /**
         * date : 01-01
         * week : 周1
         * description : 下单，支付福豆11
         * money : -11
         */

        private String date;
        /**
         * Weekday label held as given text, not computed from date.
         */
        private String week;
        private String description;
        /**
         * Signed amount kept as text, such as "-11". Every sample value is negative. Numeric use
         * needs an explicit parse, which fails on non-numeric text.
         */
        private String money;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Returns the text unchanged with its sign, for example "-14" for the fourth January
         * entry.
         */
        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
