/*
 * Holds a result with one list of entries, each a pair of text values, gc_id and gc_name, exposed
 * through plain getters and setters.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 商品分类的bean
 */
public class GoodsClassificationBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * This is null until set, and the setter keeps the given list itself rather than a copy.
         */
        private List<ClassListBean> class_list;

        public List<ClassListBean> getClass_list() {
            return class_list;
        }

        public void setClass_list(List<ClassListBean> class_list) {
            this.class_list = class_list;
        }

        public static class ClassListBean {

            /**
             * This is stored as a String, so lookups by it compare with equals.
             */
            private String gc_id;
            private String gc_name;

            public String getGc_id() {
                return gc_id;
            }

            public void setGc_id(String gc_id) {
                this.gc_id = gc_id;
            }

            public String getGc_name() {
                return gc_name;
            }

            public void setGc_name(String gc_name) {
                this.gc_name = gc_name;
            }
        }
    }
}
