/*
 * Click handler for the third option in the verify screen's sort dialog. It sets sortType to 2,
 * adds a check mark to the combined category+time tab and gives it a different color resource. The
 * other two tabs get their plain text and color back. It refreshes the list if a refresh layout
 * exists, then closes the dialog.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

 class TabSwitchClickListener implements View.OnClickListener {

    TabSwitchClickListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sortType = 2;
        this.activity.sortByCategoryTab.setText("按分类");
        this.activity.sortByCategoryTab.setTextColor(this.activity.getResources().getColor(2131099692));

        this.activity.sortByTimeTab.setText("按时间");
        this.activity.sortByTimeTab.setTextColor(this.activity.getResources().getColor(2131099692));

        this.activity.sortByBothTab.setText("按分类+时间\t\t√");
        this.activity.sortByBothTab.setTextColor(this.activity.getResources().getColor(2131099695));

        if (this.activity.refreshLayout != null) {
            this.activity.refreshLayout.autoRefresh();
        }
        this.activity.sortDialog.dismiss();
    }

    final VerifyActivity activity;

}
