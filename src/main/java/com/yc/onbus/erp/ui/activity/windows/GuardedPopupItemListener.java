/*
 * Shows the more-menu popup above a long-pressed item in FormType18ChartActivity, except when
 * select or multi-select mode is on.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class GuardedPopupItemListener extends NoOpItemClickListener {
    final FormType18ChartActivity activity;

    GuardedPopupItemListener(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int position, View view, int x, int y) {
        // Select mode or multi-select mode suppresses the menu; the item is marked selected only after both
        // checks pass.
        if (this.activity.selectMode) {
            return;
        }
        if (this.activity.isMultiSelect) {
            return;
        }
        super.onItemSelected(position);
        this.activity.currentPosition = position;
        // The popup is built lazily the first time it is needed.
        if (this.activity.moreMenuPopup == null) {
            this.activity.initTipPopup();
        }
        // Centres the popup on the touch point and sets its bottom edge at the touch height. With
        // popupWidth 200, popupHeight 100, x 150, y 40 and an item 120 high, xOff is 50 and yOff
        // is -180.
        int xOff = (x - (this.activity.popupWidth / 2)) - 0;
        int yOff = 0 - ((view.getHeight() - y) + this.activity.popupHeight);
        this.activity.moreMenuPopup.showAsDropDown(view, xOff - 0, yOff - 0);
    }
}
