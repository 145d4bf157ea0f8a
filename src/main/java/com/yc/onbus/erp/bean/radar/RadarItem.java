package com.yc.onbus.erp.bean.radar;

/**
 * One row of the radar list; the view type picks its layout.
 */
public class RadarItem {

    private int viewType;

    public int getViewType() {
        return viewType;
    }
}
