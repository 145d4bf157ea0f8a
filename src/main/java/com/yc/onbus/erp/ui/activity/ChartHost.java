/*
 * Switches the tag bar to its right tab. The right label takes the theme colour with its
 * indicator, the left turns white without one, and the main list is shown.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.R;

/**
 * "周期" tab of the tag bar of ScheduleEditActivity: the schedule cycles are offered as tags.
 */
class ChartHost implements View.OnClickListener {
    final ScheduleEditActivity activity;
    final View mainListLayout;

    ChartHost(ScheduleEditActivity activity, View mainListLayout) {
        this.activity = activity;
        this.mainListLayout = mainListLayout;
    }

    @Override
    public void onClick(View v) {
        activity.rightTabText.setTextColor(activity.getResources().getColor(R.color.theme));
        activity.rightTabIndicator.setVisibility(View.VISIBLE);
        activity.leftTabText.setTextColor(activity.getResources().getColor(R.color.white));
        activity.leftTabIndicator.setVisibility(View.GONE);
        mainListLayout.setVisibility(View.VISIBLE);
        // The status bar is set up again after the layout changes.
        activity.initStatusBar();
    }
}
