package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

/**
 * Long press on a row of FormType497ListActivity: remembers the row and shows the row menu
 * centred on the touch point, above it. Nothing happens in multi-select mode.
 */
class FormType497ListLongClick extends NoOpItemClickListener {
    final FormType497ListActivity activity;

    FormType497ListLongClick(FormType497ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int position, View view, int x, int y) {
        if (activity.batchMode) {
            return;
        }
        super.onItemSelected(position);
        activity.selectedPosition = position;
        if (activity.actionPopup == null) {
            activity.initTipPopup();
        }
        int offsetX = x - activity.popupWidth / 2;
        int offsetY = 0 - (view.getHeight() - y) - activity.popupHeight;
        activity.actionPopup.showAsDropDown(view, offsetX, offsetY);
    }
}
