/*
 * A client-detail tab titled 资料 with no adapter. newInstance passes no arguments, and the base
 * shows the empty text.
 */
package com.yc.onbus.erp.radarmodule.fragment.client;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.radarmodule.fragment.RadarPageFragment;

/**
 * Tab "资料" of the radar client detail (ClientDetailRadarActivity).
 */
public class MaterialFragment extends RadarPageFragment {

    public static MaterialFragment newInstance() {
        return new MaterialFragment();
    }

    @Override
    protected String getPageTitle() {
        return "资料";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return null;
    }
}
