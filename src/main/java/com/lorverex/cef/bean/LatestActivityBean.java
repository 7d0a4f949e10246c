/*
 * Models one page of the latest activities: result holds a hasmore flag, the activity_list entries
 * and a display block whose advList pairs an image with an activity id. The id in a display entry
 * is a String, the same type as ac_id in activity_list. Matching the two therefore uses equals on
 * the text, not ==.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 最新活动列表的bean
 */
public class LatestActivityBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * A primitive boolean, so a response that never sets it reads false, which cannot be told
         * apart from an explicit false.
         */
        private boolean hasmore;
        /**
         * Null if never set; a null list and an empty list are different states for callers.
         */
        private List<ActivityListBean> activity_list;
        private DisplayBean display;

        public boolean isHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public List<ActivityListBean> getActivity_list() {
            return activity_list;
        }

        public void setActivity_list(List<ActivityListBean> activity_list) {
            this.activity_list = activity_list;
        }

        public DisplayBean getDisplay() {
            return display;
        }

        public void setDisplay(DisplayBean display) {
            this.display = display;
        }

        /**
         * All six fields are Strings, ac_start included, so no date parsing happens here. Ordering
         * by ac_start with compareTo orders by characters, for example "9" sorts after "10".
         */
        public static class ActivityListBean {

            private String ac_id;
            private String ac_name;
            private String ac_describe;
            private String ac_start;
            private String image_url;
            /**
             * Stored unchanged; nothing here parses or escapes it.
             */
            private String activity_html;

            public String getAc_id() {
                return ac_id;
            }

            public void setAc_id(String ac_id) {
                this.ac_id = ac_id;
            }

            public String getAc_name() {
                return ac_name;
            }

            public void setAc_name(String ac_name) {
                this.ac_name = ac_name;
            }

            public String getAc_describe() {
                return ac_describe;
            }

            public void setAc_describe(String ac_describe) {
                this.ac_describe = ac_describe;
            }

            public String getAc_start() {
                return ac_start;
            }

            public void setAc_start(String ac_start) {
                this.ac_start = ac_start;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getActivity_html() {
                return activity_html;
            }

            public void setActivity_html(String activity_html) {
                this.activity_html = activity_html;
            }
        }

        /**
         * Wraps only advList. Its AdvListBean is nested here, so it is a different type from
         * HomeBean.ResultBean.AdvListBean despite the shared simple name, and it has no type
         * field.
         */
        public static class DisplayBean {

            private List<AdvListBean> advList;

            public List<AdvListBean> getAdvList() {
                return advList;
            }

            public void setAdvList(List<AdvListBean> advList) {
                this.advList = advList;
            }

            public static class AdvListBean {

                private String image;
                private String data; // 活动id

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getData() {
                    return data;
                }

                public void setData(String data) {
                    this.data = data;
                }
            }
        }
    }
}
