/*
 * Long-press handler for the subsidiary list. It makes the pressed row current and shows the
 * more-menu popup at the touch point, unless the document is locked or multi-select is on.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class DropDownItemClickListener extends NoOpItemClickListener {
    final FormType15SubsidiaryActivity activity;
    DropDownItemClickListener(FormType15SubsidiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int position, View view, int x, int y) {
        if (activity.docLocked) {
            return;
        }
        if (activity.multiSelectMode) {
            return;
        }
        super.onItemSelected(position);
        activity.currentPosition = position;

        // The menu is centred on the touch x and lifted to sit just above the touch point: with
        // row height 100, y 40 and menu height 200, yOff is 0 - 60 - 200 = -260.
        int xOff = x - activity.moreMenuWidth / 2;
        int yOff = 0 - (view.getHeight() - y) - activity.moreMenuHeight;

        if (activity.moreMenuPopup == null) {
            activity.initTipPopup();
        }

        activity.moreMenuPopup.showAsDropDown(view, xOff, yOff);
    }
}
