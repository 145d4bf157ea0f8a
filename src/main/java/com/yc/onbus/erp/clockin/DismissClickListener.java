/*
 * Close button for the tab fragment's popup; it does nothing if the popup was never created.
 */
package com.yc.onbus.erp.clockin;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ClockInTabsFragment owner;

    DismissClickListener(ClockInTabsFragment tabsFragment) {
        this.owner = tabsFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.popupWindow != null) {
            this.owner.popupWindow.dismiss();
        }
    }
}
