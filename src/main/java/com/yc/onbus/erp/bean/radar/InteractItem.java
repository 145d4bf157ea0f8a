package com.yc.onbus.erp.bean.radar;

/**
 * One interaction row on the radar client detail: name, date, amount, and whether its detail part
 * is shown.
 */
public class InteractItem {

    private String name;
    private String date;
    private String amount;
    private boolean detailVisible;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public boolean isDetailVisible() {
        return detailVisible;
    }
}
