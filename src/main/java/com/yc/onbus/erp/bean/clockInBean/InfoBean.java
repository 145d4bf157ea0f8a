/*
 * Holds one set of clock-in display data as a plain Java Serializable object rather than a
 * Parcelable: class name, times, duty strings, address, tips and several int settings. It has no
 * logic beyond getters and setters and no equals or hashCode, so two instances are equal only if
 * they are the same object.
 */
package com.yc.onbus.erp.bean.clockInBean;

import java.io.Serializable;

public class InfoBean implements Serializable {
    private String time;
    private String className;
    /**
     * The int fields default to 0 and isClassClockIn to false until a setter runs, so a freshly
     * built bean reads as all zero.
     */
    private int assist;
    private boolean isClassClockIn;
    /**
     * checkInTime is an int while time, onDuty, offDuty and lastClockInTime are strings; the bean
     * does no conversion between them.
     */
    private int checkInTime;
    private int earlyLeaveAllowed;
    private int autoCheck;
    private String tips;
    private String clockInAddress;
    private String onDuty;
    private String offDuty;
    /**
     * status is a raw int; the bean neither checks nor names its values.
     */
    private int status;
    private String lastClockInTime;

    public int getAssist() {
        return assist;
    }

    public int getAutoCheck() {
        return autoCheck;
    }

    public int getCheckInTime() {
        return checkInTime;
    }

    public String getClassName() {
        return className;
    }

    public String getClockInAddress() {
        return clockInAddress;
    }

    public int getEarlyLeaveAllowed() {
        return earlyLeaveAllowed;
    }

    public String getLastClockInTime() {
        return lastClockInTime;
    }

    public String getOffDuty() {
        return offDuty;
    }

    public String getOnDuty() {
        return onDuty;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getTips() {
        return tips;
    }

    public boolean isClassClockIn() {
        return isClassClockIn;
    }

    public void setAssist(int assist) {
        this.assist = assist;
    }

    public void setAutoCheck(int autoCheck) {
        this.autoCheck = autoCheck;
    }

    public void setCheckInTime(int checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setClassClockIn(boolean classClockIn) {
        isClassClockIn = classClockIn;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClockInAddress(String clockInAddress) {
        this.clockInAddress = clockInAddress;
    }

    public void setEarlyLeaveAllowed(int earlyLeaveAllowed) {
        this.earlyLeaveAllowed = earlyLeaveAllowed;
    }

    public void setLastClockInTime(String lastClockInTime) {
        this.lastClockInTime = lastClockInTime;
    }

    public void setOffDuty(String offDuty) {
        this.offDuty = offDuty;
    }

    public void setOnDuty(String onDuty) {
        this.onDuty = onDuty;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
