/*
 * Shows the list screen's row popup menu on a long press, unless the document is finished or
 * multi-select is active. It records the pressed row and creates the popup on first use.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class PopupItemClickHandler extends NoOpItemClickListener {
    final FormType05Activity activity;

    PopupItemClickHandler(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int position, View clickedView, int touchX, int touchY) {
        if (this.activity.docFinished) {
            return;
        }
        if (this.activity.multiSelectMode) {
            return;
        }
        super.onItemSelected(position);
        this.activity.selectedPosition = position;
        // Center the popup on the touch point and place it above the touched spot
        int xpos = touchX - this.activity.moreMenuWidth / 2;
        // For example, a row 120 high touched at y 40 with a popup 90 high gives ypos -(80+90) =
        // -170, measured from the row's bottom edge.
        int ypos = 0 - ((clickedView.getHeight() - touchY) + this.activity.moreMenuHeight);
        if (this.activity.moreMenuPopup == null) {
            this.activity.initTipPopup();
        }
        this.activity.moreMenuPopup.showAsDropDown(clickedView, xpos, ypos);
    }
}
