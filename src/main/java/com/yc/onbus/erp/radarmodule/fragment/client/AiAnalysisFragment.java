/*
 * A tab of the client detail titled AI分析. newInstance takes no arguments, and with a null adapter
 * the base shows only the title and the empty text.
 */
package com.yc.onbus.erp.radarmodule.fragment.client;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.radarmodule.fragment.RadarPageFragment;

/**
 * Tab "AI分析" of the radar client detail (ClientDetailRadarActivity).
 */
public class AiAnalysisFragment extends RadarPageFragment {

    public static AiAnalysisFragment newInstance() {
        return new AiAnalysisFragment();
    }

    @Override
    protected String getPageTitle() {
        return "AI分析";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return null;
    }
}
