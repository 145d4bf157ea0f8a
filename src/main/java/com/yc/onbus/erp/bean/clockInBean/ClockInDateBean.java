/*
 * Groups a date string and a reason with the list of ClockInTimeBeanOld entries for that date. The
 * list reference is stored and returned as given, so it is null until setTimeList runs and is
 * shared with the caller afterward.
 */
package com.yc.onbus.erp.bean.clockInBean;

import java.util.List;

public class ClockInDateBean {
    private String date;
    private String reason;
    private List<ClockInTimeBeanOld> timeList;

    public String getDate() {
        return date;
    }

    public String getReason() {
        return reason;
    }

    public List<ClockInTimeBeanOld> getTimeList() {
        return timeList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTimeList(List<ClockInTimeBeanOld> timeList) {
        this.timeList = timeList;
    }
}
