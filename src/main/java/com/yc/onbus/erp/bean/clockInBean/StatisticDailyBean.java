/*
 * Holds one day's attendance summary as six int counts plus a list of
 * ClockInSettingBean.CheckInPersonBean entries, accessed only through plain getters and setters.
 * Counts that are never set read as 0. The list stays null until setGooutList is called.
 */
package com.yc.onbus.erp.bean.clockInBean;

import java.util.ArrayList;

/**
 * 今日考勤
 * */
public class StatisticDailyBean {

    private int abnormalNum;
    private int gooutNum;
    private int lateNum;
    private int leaveEarlyNum;
    private int missCheckNum;
    private int normalNum;
    private ArrayList<ClockInSettingBean.CheckInPersonBean> gooutList;

    public int getAbnormalNum() {
        return abnormalNum;
    }

    public void setAbnormalNum(int abnormalNum) {
        this.abnormalNum = abnormalNum;
    }

    /**
     * The accessor pair is spelled getGOoutNum and setGOoutNum although the field is gooutNum.
     * Code that finds properties by accessor name therefore sees GOoutNum, not gooutNum.
     */
    public int getGOoutNum() {
        return gooutNum;
    }

    public void setGOoutNum(int gooutNum) {
        this.gooutNum = gooutNum;
    }

    public int getLateNum() {
        return lateNum;
    }

    public void setLateNum(int lateNum) {
        this.lateNum = lateNum;
    }

    public int getLeaveEarlyNum() {
        return leaveEarlyNum;
    }

    public void setLeaveEarlyNum(int leaveEarlyNum) {
        this.leaveEarlyNum = leaveEarlyNum;
    }

    public int getMissCheckNum() {
        return missCheckNum;
    }

    public void setMissCheckNum(int missCheckNum) {
        this.missCheckNum = missCheckNum;
    }

    public int getNormalNum() {
        return normalNum;
    }

    public void setNormalNum(int normalNum) {
        this.normalNum = normalNum;
    }

    public ArrayList<ClockInSettingBean.CheckInPersonBean> getGooutList() {
        return gooutList;
    }

    public void setGooutList(ArrayList<ClockInSettingBean.CheckInPersonBean> gooutList) {
        this.gooutList = gooutList;
    }
}
