package com.yc.onbus.erp.bean.clockInBean;

/**
 * One tile of the monthly clock-in statistics: a label and its count, both as text.
 */
public class ClockInStatisticBean {

    private String name;
    private String count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
