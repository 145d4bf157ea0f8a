package com.yc.onbus.erp.bean;

import java.io.Serializable;

/**
 * One step of a document's approval track, an element of the JSON array that
 * webmenu.do?m=process returns: the step, who took it, when, and its result. ui.view.ProcessItemView
 * shows them.
 */
public class ProcessBean implements Serializable {

    private String step;
    private String username;
    private String time;
    private String result;

    public String getStep() {
        return step;
    }

    public String getUsername() {
        return username;
    }

    public String getTime() {
        return time;
    }

    public String getResult() {
        return result;
    }
}
