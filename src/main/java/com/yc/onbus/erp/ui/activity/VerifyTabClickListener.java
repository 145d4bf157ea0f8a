/*
 * Selects sort-by-time in the verify screen's sort dialog. It sets sortType to 1, marks the time
 * tab with a tick and a highlight colour while resetting the other two tabs to plain text, starts
 * an automatic refresh when a refresh layout exists, and closes the dialog.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.R;

class VerifyTabClickListener implements View.OnClickListener {
    private final VerifyActivity activity;
    VerifyTabClickListener(VerifyActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.sortType = 1;
        activity.sortByCategoryTab.setText("按分类");
        activity.sortByCategoryTab.setTextColor(activity.getResources().getColor(R.color.text_dark));
        activity.sortByTimeTab.setText("按时间\t\t√");
        activity.sortByTimeTab.setTextColor(activity.getResources().getColor(R.color.bg_ffc433));
        activity.sortByBothTab.setText("按分类+时间");
        activity.sortByBothTab.setTextColor(activity.getResources().getColor(R.color.text_dark));
        if(activity.refreshLayout != null){
            activity.refreshLayout.autoRefresh();
        }
        activity.sortDialog.dismiss();
    }
}
