package com.yc.onbus.erp.clockin;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.ClockInSettingActivity;

/**
 * "打卡设置" of the clock-in page's "more" popup: opens the user's own clock-in settings, then
 * closes the popup.
 */
class ClockInSettingClickListener implements View.OnClickListener {
    final ClockInTabsFragment owner;

    ClockInSettingClickListener(ClockInTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.startActivity(new Intent(this.owner.getContext(), ClockInSettingActivity.class));
        if (this.owner.popupWindow != null) {
            this.owner.popupWindow.dismiss();
        }
    }
}
