/*
 * Mutable holder for one message payload: four text fields, a key list of any element type and a
 * separate key count. Each field is written and read only through its own setter and getter, with
 * no validation and no derived state.
 */
package com.lorverex.cef.bean;

import java.util.List;

public class ActivitiesReceiverBean {

    private String basekey;
    private String msgtp;
    private String msgdesc;
    /**
     * Kept apart from msgkey, so setting either one leaves the other unchanged and this count can
     * differ from msgkey.size(); it reads 0 until set.
     */
    private int msgkeycount;
    private String activity_id;
    /**
     * Because of the wildcard element type, elements read back as Object and callers must cast
     * them; getMsgkey returns this same list, so changes made through it show in the bean.
     */
    private List<?> msgkey;

    public String getBasekey() {
        return basekey;
    }

    public void setBasekey(String basekey) {
        this.basekey = basekey;
    }

    public String getMsgtp() {
        return msgtp;
    }

    public void setMsgtp(String msgtp) {
        this.msgtp = msgtp;
    }

    public String getMsgdesc() {
        return msgdesc;
    }

    public void setMsgdesc(String msgdesc) {
        this.msgdesc = msgdesc;
    }

    public int getMsgkeycount() {
        return msgkeycount;
    }

    public void setMsgkeycount(int msgkeycount) {
        this.msgkeycount = msgkeycount;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public List<?> getMsgkey() {
        return msgkey;
    }

    public void setMsgkey(List<?> msgkey) {
        this.msgkey = msgkey;
    }
}
