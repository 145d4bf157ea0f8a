/*
 * Holds a user code and user name in two mutable fields that the setters overwrite directly,
 * without any checks.
 */
package com.yc.onbus.erp.bean;

public class ChatTargetBean {
    private String UserCode;
    private String UserName;

    public String getUserCode() {
        return UserCode;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
