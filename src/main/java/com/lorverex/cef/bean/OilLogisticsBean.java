package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 油卡物流信息的bean
 */
public class OilLogisticsBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<String> deliver_info;

        public List<String> getDeliver_info() {
            return deliver_info;
        }

        public void setDeliver_info(List<String> deliver_info) {
            this.deliver_info = deliver_info;
        }
    }
}
