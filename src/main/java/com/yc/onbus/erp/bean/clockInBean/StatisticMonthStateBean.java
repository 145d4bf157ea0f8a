/*
 * Pairs one date string with an integer status code for a single day. The class neither parses the
 * date nor restricts the status value.
 */
package com.yc.onbus.erp.bean.clockInBean;

/**
 * 每月考勤系统日历表
 * */
public class StatisticMonthStateBean {

    private String CheckDate;
    private int CheckStatus;

    public String getCheckDate() {
        return CheckDate;
    }

    public void setCheckDate(String CheckDate) {
        this.CheckDate = CheckDate;
    }

    public int getCheckStatus() {
        return CheckStatus;
    }

    public void setCheckStatus(int CheckStatus) {
        this.CheckStatus = CheckStatus;
    }
}
