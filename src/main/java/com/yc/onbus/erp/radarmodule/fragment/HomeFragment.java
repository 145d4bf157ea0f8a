/*
 * Builds the radar page. The base inflates the layout from getLayoutId and fills the list from
 * createAdapter, and onCreateView then adds the head banner to that view. The banner gets two
 * HeadBannerItem pages and a RadarHeadButtonListener for its head buttons. The list gets one
 * default RadarItem.
 */
package com.yc.onbus.erp.radarmodule.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.radar.HeadBannerItem;
import com.yc.onbus.erp.bean.radar.RadarItem;
import com.yc.onbus.erp.radar.adapter.HeadBannerAdapter;
import com.yc.onbus.erp.radar.adapter.RadarListAdapter;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Page "雷达" of the radar home (RadarMainActivity): the head banner (HeadBannerAdapter, whose head
 * buttons RadarHeadButtonListener handles) above the radar list.
 */
public class HomeFragment extends RadarPageFragment {

    @Override
    protected String getPageTitle() {
        return "雷达";
    }

    /**
     * This layout must still contain the base's title, list and empty views, because the base
     * looks them up by id and uses them directly.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_radar_radar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Calling super first yields the inflated layout, in which the banner is then found.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Two banner pages: view type 1 has the right head button, view type 2 the left one.
        List<HeadBannerItem> heads = new ArrayList<>();
        for (int viewType = 1; viewType <= 2; viewType++) {
            HeadBannerItem head = new HeadBannerItem();
            head.viewType = viewType;
            heads.add(head);
        }
        HeadBannerAdapter headAdapter = new HeadBannerAdapter(getContext(), heads);
        headAdapter.setOnHeadRightButtonClickListener(new RadarHeadButtonListener(this));
        Banner<HeadBannerItem, HeadBannerAdapter> banner = view.findViewById(R.id.radar_banner);
        banner.setAdapter(headAdapter);
        return view;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        RadarListAdapter adapter = new RadarListAdapter(getContext());
        List<RadarItem> items = new ArrayList<>();
        // One default-constructed item, so the list has an entry without any loaded data.
        items.add(new RadarItem());
        adapter.setItems(items);
        return adapter;
    }
}
