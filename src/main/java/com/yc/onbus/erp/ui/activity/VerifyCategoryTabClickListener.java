package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.R;

/**
 * Sort-by-category tab: sets sortType to 0, marks this tab with a tick and the highlight colour,
 * and resets the other two tabs.
 */
class VerifyCategoryTabClickListener implements View.OnClickListener {
    private final VerifyActivity activity;

    VerifyCategoryTabClickListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sortType = 0;
        activity.sortByCategoryTab.setText("按分类\t\t√");
        activity.sortByCategoryTab.setTextColor(activity.getResources().getColor(R.color.bg_ffc433));
        activity.sortByTimeTab.setText("按时间");
        activity.sortByTimeTab.setTextColor(activity.getResources().getColor(R.color.text_dark));
        activity.sortByBothTab.setText("按分类+时间");
        activity.sortByBothTab.setTextColor(activity.getResources().getColor(R.color.text_dark));
        if (activity.refreshLayout != null) {
            activity.refreshLayout.autoRefresh();
        }
        activity.sortDialog.dismiss();
    }
}
