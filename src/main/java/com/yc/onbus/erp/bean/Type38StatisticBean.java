/*
 * Holds one statistic entry (an activedyn int, a form id, a StatisID, a StatisName and a user
 * code) as a Serializable value with plain accessors. No serialVersionUID is declared, so Java
 * derives one from the class shape, and adding or removing a field makes earlier serialized copies
 * unreadable.
 */
package com.yc.onbus.erp.bean;

import java.io.Serializable;

public class Type38StatisticBean implements Serializable {
    private int activedyn;
    private int formID;
    private String StatisID;
    private String StatisName;
    private String usercode;

    public int getActivedyn() {
        return activedyn;
    }

    public int getFormID() {
        return formID;
    }

    public String getStatisID() {
        return StatisID;
    }

    public String getStatisName() {
        return StatisName;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setActivedyn(int activedyn) {
        this.activedyn = activedyn;
    }

    public void setFormID(int formID) {
        this.formID = formID;
    }

    /**
     * The parameter differs from the field only in case, so the unqualified assignment writes the
     * field StatisID.
     */
    public void setStatisID(String statisID) {
        StatisID = statisID;
    }

    public void setStatisName(String statisName) {
        StatisName = statisName;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }
}
