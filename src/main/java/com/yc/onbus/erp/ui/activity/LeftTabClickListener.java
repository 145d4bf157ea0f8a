package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.R;

/**
 * "班次" tab of the tag bar of ScheduleEditActivity: the shifts are offered as tags and the cycle
 * list is hidden.
 */
class LeftTabClickListener implements View.OnClickListener {
    final ScheduleEditActivity activity;
    final View mainListLayout;

    LeftTabClickListener(ScheduleEditActivity activity, View mainListLayout) {
        this.activity = activity;
        this.mainListLayout = mainListLayout;
    }

    @Override
    public void onClick(View v) {
        activity.leftTabText.setTextColor(activity.getResources().getColor(R.color.theme));
        activity.leftTabIndicator.setVisibility(View.VISIBLE);
        activity.rightTabText.setTextColor(activity.getResources().getColor(R.color.white));
        activity.rightTabIndicator.setVisibility(View.GONE);
        mainListLayout.setVisibility(View.GONE);
        activity.adjustDialogWidth();
    }
}
