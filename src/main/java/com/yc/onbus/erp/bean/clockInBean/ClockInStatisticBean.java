package com.yc.onbus.erp.bean.clockInBean;

/**
 * One figure of an attendance statistic: its name (正常, 迟到, 补卡 ...) and its count as shown.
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
