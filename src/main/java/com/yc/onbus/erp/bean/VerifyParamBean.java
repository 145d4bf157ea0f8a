package com.yc.onbus.erp.bean;

import java.io.Serializable;

/**
 * Filter of a to-do group (finished or not, message type, action type), handed on as extras to the
 * list of messages of a form.
 */
public class VerifyParamBean implements Serializable {

    private String isFinish;
    private String msgType;
    private String actionType;

    public String getIsFinish() {
        return isFinish;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getActionType() {
        return actionType;
    }
}
