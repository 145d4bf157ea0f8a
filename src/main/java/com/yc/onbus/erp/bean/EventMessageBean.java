package com.yc.onbus.erp.bean;

import java.util.Map;

/**
 * Message posted on the EventBus between screens. flag tells the receivers what happened (for
 * example 62 = refresh the list, 13 = a phone number in info for the login screen).
 */
public class EventMessageBean {

    private int flag;
    private Map<String, Object> info;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Map<String, Object> getInfo() {
        return info;
    }

    public void setInfo(Map<String, Object> info) {
        this.info = info;
    }
}
