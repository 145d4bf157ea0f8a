/*
 * Mutable result record of a database id, a message text, a message location and an integer setup
 * value; ApplySystemLinkingClient fills it from the server's info object through Gson and passes
 * it to its listener's onBean.
 */
package com.yc.onbus.erp.bean.link;

public class EmpowerBean {
    /**
     * Gson fills fields by name, so these names must match the JSON keys.
     */
    private int dbId;
    private String msg;
    private String msgLocation;
    private int setup;

    public int getDbId() {
        return dbId;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgLocation() {
        return msgLocation;
    }

    public int getSetup() {
        return setup;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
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
