/*
 * A radar page titled 设置. The null adapter makes the base skip the list and show its empty text.
 */
package com.yc.onbus.erp.radarmodule.fragment;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Page "设置" of the radar home (RadarMainActivity).
 */
public class SettingsFragment extends RadarPageFragment {

    @Override
    protected String getPageTitle() {
        return "设置";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return null;
    }
}
