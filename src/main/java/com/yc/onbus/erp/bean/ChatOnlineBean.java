package com.yc.onbus.erp.bean;

/**
 * One chat message on a document, an element of the JSON array that getMsg.do returns.
 */
public class ChatOnlineBean {

    private String username;
    private String avatar;
    private String msg;
    private String createtime;

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMsg() {
        return msg;
    }

    public String getCreatetime() {
        return createtime;
    }
}
