package com.yc.onbus.erp.bean.radar;

/**
 * One page of the radar header banner. HeadBannerAdapter reads viewType directly: 2 = left
 * layout, anything else = right layout.
 */
public class HeadBannerItem {

    public int viewType;
}
