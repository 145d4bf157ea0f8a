/*
 * Mutable holder of a message text, a message location and an integer setup value, the same fields
 * as EmpowerBean without its database id; accessors read and write fields directly.
 */
package com.yc.onbus.erp.bean.link;

public class MsgBean {
    private String msg;
    private String msgLocation;
    private int setup;

    public String getMsg() {
        return msg;
    }

    public String getMsgLocation() {
        return msgLocation;
    }

    public int getSetup() {
        return setup;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgLocation(String msgLocation) {
        this.msgLocation = msgLocation;
    }

    public void setSetup(int setup) {
        this.setup = setup;
    }
}
