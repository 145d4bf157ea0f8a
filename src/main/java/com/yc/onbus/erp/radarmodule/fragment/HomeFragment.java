package com.yc.onbus.erp.radarmodule.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.bean.radar.RadarItem;
import com.yc.onbus.erp.radar.adapter.RadarListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Page "雷达" of the radar home (RadarMainActivity): the radar list.
 */
public class HomeFragment extends RadarPageFragment {

    @Override
    protected String getPageTitle() {
        return "雷达";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        RadarListAdapter adapter = new RadarListAdapter(getContext());
        List<RadarItem> items = new ArrayList<>();
        items.add(new RadarItem());
        adapter.setItems(items);
        return adapter;
    }
}
