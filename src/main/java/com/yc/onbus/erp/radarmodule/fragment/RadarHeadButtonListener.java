package com.yc.onbus.erp.radarmodule.fragment;

import android.content.Intent;

import com.yc.onbus.erp.radar.activity.AIChartActivity;
import com.yc.onbus.erp.radar.activity.CardDetailActivity;
import com.yc.onbus.erp.radar.adapter.HeadBannerAdapter;

/**
 * Head buttons of the radar page's banner (HomeFragment): the right one opens the card editor
 * CardDetailActivity, the left one the AI report AIChartActivity. No extras are passed.
 */
class RadarHeadButtonListener implements HeadBannerAdapter.HeadButtonListener {
    final HomeFragment fragment;

    RadarHeadButtonListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightButtonClick() {
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity(), CardDetailActivity.class);
        this.fragment.startActivity(intent);
    }

    @Override
    public void onLeftButtonClick() {
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity(), AIChartActivity.class);
        this.fragment.startActivity(intent);
    }
}
