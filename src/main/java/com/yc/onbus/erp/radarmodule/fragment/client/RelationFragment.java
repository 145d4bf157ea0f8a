/*
 * A client-detail tab titled 相关. It returns no adapter, so the base leaves the list unset and
 * shows its empty text.
 */
package com.yc.onbus.erp.radarmodule.fragment.client;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.radarmodule.fragment.RadarPageFragment;

/**
 * Tab "相关" of the radar client detail (ClientDetailRadarActivity).
 */
public class RelationFragment extends RadarPageFragment {

    public static RelationFragment newInstance() {
        return new RelationFragment();
    }

    @Override
    protected String getPageTitle() {
        return "相关";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return null;
    }
}
