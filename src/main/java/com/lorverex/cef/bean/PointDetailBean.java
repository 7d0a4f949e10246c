/*
 * Holds the parsed points-detail response. result wraps a list of date groups, each with a date
 * string and the items under it. Each item carries fpl_addtime, fpl_points and fpl_desc as
 * Strings. Getters and setters only store and return references, and a missing key leaves its
 * field null.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 积分明细的bean
 */
public class PointDetailBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Items arrive already grouped under a date by the response; nothing here groups, sorts or
         * checks that an item's fpl_addtime falls on its group's date.
         */
        public static class ListBean {

            private String date;
            private List<ItemsBean> items;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            public static class ItemsBean {

                private String fpl_addtime;
                /**
                 * fpl_points is text, so any sum or sign test must parse it first and handle null
                 * when the key is absent.
                 */
                private String fpl_points;
                private String fpl_desc;

                public String getFpl_addtime() {
                    return fpl_addtime;
                }

                public void setFpl_addtime(String fpl_addtime) {
                    this.fpl_addtime = fpl_addtime;
                }

                public String getFpl_points() {
                    return fpl_points;
                }

                public void setFpl_points(String fpl_points) {
                    this.fpl_points = fpl_points;
                }

                public String getFpl_desc() {
                    return fpl_desc;
                }

                public void setFpl_desc(String fpl_desc) {
                    this.fpl_desc = fpl_desc;
                }
            }
        }
    }
}
