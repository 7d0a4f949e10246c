/*
 * Holds the parsed invoice-content options: result wraps content_list, whose entries pair a
 * content_id with a content_name. Plain getters and setters only; a missing list stays null.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 发票内容类型的bean
 */
public class ReceiptInfoBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<ContentListBean> content_list;

        public List<ContentListBean> getContent_list() {
            return content_list;
        }

        public void setContent_list(List<ContentListBean> content_list) {
            this.content_list = content_list;
        }

        /**
         * content_id is a String, so matching a chosen entry means equals on the text, not a
         * numeric compare.
         */
        public static class ContentListBean {

            private String content_id;
            private String content_name;

            public String getContent_id() {
                return content_id;
            }

            public void setContent_id(String content_id) {
                this.content_id = content_id;
            }

            public String getContent_name() {
                return content_name;
            }

            public void setContent_name(String content_name) {
                this.content_name = content_name;
            }
        }
    }
}
