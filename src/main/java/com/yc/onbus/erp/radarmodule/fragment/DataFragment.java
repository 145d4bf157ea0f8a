/*
 * A radar page titled 数据 with no adapter, so the base leaves its list unset and shows the empty
 * text.
 */
package com.yc.onbus.erp.radarmodule.fragment;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Page "数据" of the radar home (RadarMainActivity).
 */
public class DataFragment extends RadarPageFragment {

    @Override
    protected String getPageTitle() {
        return "数据";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return null;
    }
}
