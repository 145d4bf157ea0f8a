/*
 * The 互动 tab of the client detail. The base gives its list a ClientDetailInteractAdapter built
 * from the context, and shows the empty text when that adapter starts with no items.
 */
package com.yc.onbus.erp.radarmodule.fragment.client;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.radar.adapter.ClientDetailInteractAdapter;
import com.yc.onbus.erp.radarmodule.fragment.RadarPageFragment;

/**
 * Tab "互动" of the radar client detail (ClientDetailRadarActivity): the client's interactions.
 */
public class InteractionFragment extends RadarPageFragment {

    public static InteractionFragment newInstance() {
        return new InteractionFragment();
    }

    @Override
    protected String getPageTitle() {
        return "互动";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new ClientDetailInteractAdapter(getContext());
    }
}
