/*
 * Holds six strings for one clocking record, with plain getters and setters. Unlike the other
 * clock-in beans, it neither implements Parcelable nor overrides equals or hashCode, so instances
 * compare by identity.
 */
package com.yc.onbus.erp.bean.clockInBean;

public class ClockInTimeBeanOld {

    private String name;
    private String remarkPicUrl;
    private String onDutyTime;
    private String offDutyTime;
    /**
     * Stored beside onDutyTime and offDutyTime as separate strings; nothing here parses or checks
     * any of them, so whatever format the caller sets is kept as is.
     */
    private String clockInTime;
    private String clockOutTime;


    public String getClockInTime() {
        return clockInTime;
    }

    public String getClockOutTime() {
        return clockOutTime;
    }

    public String getName() {
        return name;
    }

    public String getOffDutyTime() {
        return offDutyTime;
    }

    public String getOnDutyTime() {
        return onDutyTime;
    }

    public String getRemarkPicUrl() {
        return remarkPicUrl;
    }

    public void setClockInTime(String clockInTime) {
        this.clockInTime = clockInTime;
    }

    public void setClockOutTime(String clockOutTime) {
        this.clockOutTime = clockOutTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffDutyTime(String offDutyTime) {
        this.offDutyTime = offDutyTime;
    }

    public void setOnDutyTime(String onDutyTime) {
        this.onDutyTime = onDutyTime;
    }

    public void setRemarkPicUrl(String remarkPicUrl) {
        this.remarkPicUrl = remarkPicUrl;
    }
}
