/*
 * A radar page titled 更多. createAdapter returns null, so the base sets no adapter and shows the
 * empty text.
 */
package com.yc.onbus.erp.radarmodule.fragment;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Page "更多" of the radar home (RadarMainActivity).
 */
public class MoreFragment extends RadarPageFragment {

    @Override
    protected String getPageTitle() {
        return "更多";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return null;
    }
}
