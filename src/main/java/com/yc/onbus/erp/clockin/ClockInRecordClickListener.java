/*
 * Opens the clock-in record screen from the tab fragment's menu, then closes that fragment's
 * popup; the extras flag the launch as coming from the clock-in fragment, with is_other set to
 * false.
 */
package com.yc.onbus.erp.clockin;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.ClockInRecordActivity;

class ClockInRecordClickListener implements View.OnClickListener {
    final ClockInTabsFragment owner;

    ClockInRecordClickListener(ClockInTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.owner.getContext(), ClockInRecordActivity.class);
        intent.putExtra("is_from_clock_in_fragment", true);
        intent.putExtra("is_other", false);
        this.owner.startActivity(intent);
        // popupWindow stays null until the menu has been shown, so the dismiss is guarded.
        if (this.owner.popupWindow != null) {
            this.owner.popupWindow.dismiss();
        }
    }
}
