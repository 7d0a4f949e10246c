/*
 * Carries an express name, a shipping code and a list of tracking lines under result, all as
 * Strings, on top of the inherited status.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 物流信息（json类型）的bean
 */
public class LogisticsJsonBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String express_name;
        private String shipping_code;
        /**
         * Splitting a line with split("  ", 2) gives time then content, for example "t  msg" gives
         * ["t", "msg"]. Without the limit of 2, content that itself holds two spaces would be
         * split further.
         */
        private List<String> deliver_info; // 时间与内容以两个空格分隔

        public String getExpress_name() {
            return express_name;
        }

        public void setExpress_name(String express_name) {
            this.express_name = express_name;
        }

        public String getShipping_code() {
            return shipping_code;
        }

        public void setShipping_code(String shipping_code) {
            this.shipping_code = shipping_code;
        }

        public List<String> getDeliver_info() {
            return deliver_info;
        }

        public void setDeliver_info(List<String> deliver_info) {
            this.deliver_info = deliver_info;
        }
    }
}
