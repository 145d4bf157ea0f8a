/*
 * Shows the info popup at a long-pressed item in FormType497DetailActivity; the item is marked
 * selected even when canEditDoc is false.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class PopupItemListener extends NoOpItemClickListener {
    final FormType497DetailActivity activity;

    PopupItemListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int position, View view, int x, int y) {
        super.onItemSelected(position);
        // Acts only when canEditDoc is set; extraFlag keeps the pressed position for the popup's
        // actions.
        if (this.activity.canEditDoc) {
            this.activity.extraFlag = position;
            // Centres the popup on x and puts its bottom edge at the touch point. For example, x
            // 150 with popupWidth 200 gives xOff 50.
            int xOff = (x - (this.activity.popupWidth / 2)) - 0;
            int yOff = 0 - ((view.getHeight() - y) + this.activity.popupHeight);
            if (this.activity.infoPopup == null) {
                this.activity.initTipPopup();
            }
            this.activity.infoPopup.showAsDropDown(view, xOff - 0, yOff - 0);
        }
    }
}
