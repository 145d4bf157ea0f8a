package com.yc.onbus.erp.ui.activity;

import android.view.View;

 class TabSwitchClickListener implements View.OnClickListener {

    TabSwitchClickListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Sort type 2 is category plus time. The other two tabs get plain labels and one shared
        // color; the chosen tab gets the check mark and another color.
        this.activity.sortType = 2;
        this.activity.categoryTab.setText("按分类");
        this.activity.categoryTab.setTextColor(this.activity.getResources().getColor(2131099692));

        this.activity.timeTab.setText("按时间");
        this.activity.timeTab.setTextColor(this.activity.getResources().getColor(2131099692));

        this.activity.categoryTimeTab.setText("按分类+时间\t\t√");
        this.activity.categoryTimeTab.setTextColor(this.activity.getResources().getColor(2131099695));

        // Reloads only if the refresh layout exists; the popup is closed either way.
        if (this.activity.refreshLayout != null) {
            this.activity.refreshLayout.autoRefresh();
        }
        this.activity.popupWindow.dismiss();
    }

    final VerifyActivity activity;

}
