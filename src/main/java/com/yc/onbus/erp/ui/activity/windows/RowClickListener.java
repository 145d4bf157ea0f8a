package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

/**
 * Long press on a row of FormType30Activity: builds the row menu for that row and shows it
 * centred on the touch point, above it. Nothing happens in select mode.
 */
class RowClickListener extends NoOpItemClickListener {
    final FormType30Activity activity;

    RowClickListener(FormType30Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int position, View view, int x, int y) {
        if (activity.selectMode) {
            return;
        }
        super.onItemSelected(position);
        activity.createContentLayout(position);
        int offsetX = x - activity.popupWidth / 2;
        int offsetY = 0 - (view.getHeight() - y) - activity.popupHeight;
        activity.popupMenu.showAsDropDown(view, offsetX, offsetY);
    }
}
