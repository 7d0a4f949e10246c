/*
 * Holds a result with a boolean flag and a list of groups, each a date string with its own list of
 * items. Each item holds time, beans and description text from the response, plus one extra field
 * that a caller fills in itself. A freshly built item therefore has that field null until
 * something sets it.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 福豆明细的bean
 */
public class FudouDetailBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private boolean hasmore;
        private List<ListBean> list;

        public boolean isHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * The date is kept as text; nothing here checks that it agrees with the times of the
             * items in the same group.
             */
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

                private String cef_addtime;
                /**
                 * The bean amount is text, so parse it before summing: "5" and "3" give 8, while
                 * string concatenation would give "53".
                 */
                private String cef_beans;
                private String cef_desc;
                /**
                 * This value is not computed in this class; it holds only what setCef_week was
                 * last given.
                 */
                private String cef_week; // 星期，客户端根据cef_addtime计算

                public String getCef_addtime() {
                    return cef_addtime;
                }

                public void setCef_addtime(String cef_addtime) {
                    this.cef_addtime = cef_addtime;
                }

                public String getCef_beans() {
                    return cef_beans;
                }

                public void setCef_beans(String cef_beans) {
                    this.cef_beans = cef_beans;
                }

                public String getCef_desc() {
                    return cef_desc;
                }

                public void setCef_desc(String cef_desc) {
                    this.cef_desc = cef_desc;
                }

                public String getCef_week() {
                    return cef_week;
                }

                public void setCef_week(String cef_week) {
                    this.cef_week = cef_week;
                }
            }
        }
    }
}
