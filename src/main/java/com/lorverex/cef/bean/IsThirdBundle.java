/*
 * Reports third-party account binding for three services, qq, weixin and sina, as strings in
 * result, on top of the inherited status.
 */
package com.lorverex.cef.bean;

/**
 * @Describe 第三方账号绑定状态的bean，0为未绑定，1为已绑定
 */
public class IsThirdBundle extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Each flag is kept as a String, so compare it with "1".equals(...) rather than
         * numerically; an unset field is null and matches neither 0 nor 1.
         */
        private String qq;
        private String weixin;
        private String sina;

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getSina() {
            return sina;
        }

        public void setSina(String sina) {
            this.sina = sina;
        }
    }
}
