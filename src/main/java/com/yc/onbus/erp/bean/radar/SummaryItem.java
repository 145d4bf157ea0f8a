package com.yc.onbus.erp.bean.radar;

/**
 * One tile of the radar data summary: title, count, and the day's change (trend 1 = increase,
 * anything else = decrease; change 0 = flat).
 */
public class SummaryItem {

    private String title;
    private int count;
    private int trend;
    private int change;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTrend() {
        return trend;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }

    public int getChange() {
        return change;
    }

    public void setChange(int change) {
        this.change = change;
    }
}
