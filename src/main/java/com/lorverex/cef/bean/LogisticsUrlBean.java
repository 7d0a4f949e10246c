/*
 * Holds the URL form of the logistics response, where result.deliver_info is one String rather
 * than the List<String> of the same name in LogisticsJsonBean.
 */
package com.lorverex.cef.bean;

/**
 * @Describe 物流信息（url类型）的bean
 */
public class LogisticsUrlBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String deliver_info; // 物流查询页面地址

        public String getDeliver_info() {
            return deliver_info;
        }

        public void setDeliver_info(String deliver_info) {
            this.deliver_info = deliver_info;
        }
    }
}
