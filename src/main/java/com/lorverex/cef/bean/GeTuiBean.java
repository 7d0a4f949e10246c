/*
 * Mutable message holder with three text fields, a list of String keys and a separate key count.
 * Each value is stored and returned exactly as given.
 */
package com.lorverex.cef.bean;

import java.util.List;

public class GeTuiBean {

    private String basekey;
    private String msgtp;
    private String msgdesc;
    /**
     * Not derived from msgkey: the two are set independently, so this count and the list size can
     * disagree, and the count reads 0 until set.
     */
    private int msgkeycount;
    /**
     * The String element type means elements need no cast; the getter hands back this stored list
     * itself, not a copy.
     */
    private List<String> msgkey;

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

    public List<String> getMsgkey() {
        return msgkey;
    }

    public void setMsgkey(List<String> msgkey) {
        this.msgkey = msgkey;
    }
}
