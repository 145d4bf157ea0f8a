/*
 * A radar page titled 报表 with no adapter, so only the title and the empty text appear.
 */
package com.yc.onbus.erp.radarmodule.fragment;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Page "报表" of the radar home (RadarMainActivity).
 */
public class ReportFragment extends RadarPageFragment {

    @Override
    protected String getPageTitle() {
        return "报表";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return null;
    }
}
