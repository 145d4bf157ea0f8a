package com.yc.onbus.erp.bean.clockInBean;

/**
 * The day cell chosen in the schedule editor: the row position, the date ("yyyy-MM-dd") and the
 * id of the cell's view.
 */
public class ScheduleSelectBean {

    private int id;
    private int position;
    private String date;

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
