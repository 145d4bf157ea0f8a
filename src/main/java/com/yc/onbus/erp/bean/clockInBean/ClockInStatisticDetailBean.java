/*
 * Plain mutable holder for one row of a clock-in statistics detail list, read and written only
 * through getters and setters. It does not implement Parcelable, so unlike the two other clock-in
 * beans it cannot be written to a Parcel.
 */
package com.yc.onbus.erp.bean.clockInBean;

/**
 * 统计详细列表实体类
 */
public class ClockInStatisticDetailBean {

    /**
     * A primitive int, so it reads 0 until set.
     */
    private int ActionTag;
    private String cccode;
    private String ccname;
    private String CheckDate;
    private String CheckDateStr;
    /**
     * Held as a String, whereas ClockInRecordBean keeps checkStatus as an int. Values moving
     * between the two need explicit conversion.
     */
    private String CheckStatus;
    private String usercode;
    private String username;

    public int getActionTag() {
        return ActionTag;
    }

    public String getCccode() {
        return cccode;
    }

    public String getCcname() {
        return ccname;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public String getCheckDateStr() {
        return CheckDateStr;
    }

    public String getCheckStatus() {
        return CheckStatus;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The parameter shares the field's name, so the this. prefix is what reaches the field.
     * Without it, the assignment would only overwrite the parameter and leave the field unchanged.
     */
    public void setActionTag(int ActionTag) {
        this.ActionTag = ActionTag;
    }

    public void setCccode(String cccode) {
        this.cccode = cccode;
    }

    public void setCcname(String ccname) {
        this.ccname = ccname;
    }

    public void setCheckDate(String CheckDate) {
        this.CheckDate = CheckDate;
    }

    public void setCheckDateStr(String CheckDateStr) {
        this.CheckDateStr = CheckDateStr;
    }

    public void setCheckStatus(String CheckStatus) {
        this.CheckStatus = CheckStatus;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
