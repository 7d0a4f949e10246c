/*
 * Reads only result.type, a String compared as text against the values noted beside it. An unset
 * type is null and matches neither value.
 */
package com.lorverex.cef.bean;

/**
 * @Describe 物流信息的bean，只用于判断返回类型
 */
public class LogisticsBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private String type; // json或url

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
