/*
 * Holds the home page response: on top of the inherited statusCode and statusMsg, it wraps a
 * ResultBean that carries two lists, advList and everyQuarter. Each entry in either list is an
 * image, a type and a data string. Values go in through the setters and come out through the
 * getters, and no method checks or changes a value.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 首页轮播图及商品推荐位的bean
 */
public class HomeBean extends HttpBaseBean {

    /**
     * Null until setResult is called, so a read such as getResult().getAdvList() needs both result
     * and the list to be non-null first.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Either list stays null if it is never set, which differs from an empty list, so check
         * for null before iterating.
         */
        private List<AdvListBean> advList;
        private List<EveryQuarterBean> everyQuarter;

        public List<AdvListBean> getAdvList() {
            return advList;
        }

        public void setAdvList(List<AdvListBean> advList) {
            this.advList = advList;
        }

        public List<EveryQuarterBean> getEveryQuarter() {
            return everyQuarter;
        }

        public void setEveryQuarter(List<EveryQuarterBean> everyQuarter) {
            this.everyQuarter = everyQuarter;
        }

        public static class AdvListBean {

            private String image;
            private String type; // keyword/url/goods/fuelcard_apply
            private String data;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }
        }

        /**
         * Has the same three fields as AdvListBean but is a distinct class, so a List<AdvListBean>
         * cannot be passed where a List<EveryQuarterBean> is expected, or the reverse.
         */
        public static class EveryQuarterBean {

            private String image;
            private String type; // keyword/url/goods/fuelcard_apply
            private String data;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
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
