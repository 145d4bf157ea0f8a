package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

/**
 * Long press on a row of FormType09Activity: remembers the row and shows the row menu centred on
 * the touch point, above it. Nothing happens in multi-select mode.
 */
class ItemLongClickCallback extends NoOpItemClickListener {
    final FormType09Activity activity;

    ItemLongClickCallback(FormType09Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int position, View view, int x, int y) {
        if (activity.multiSelectMode) {
            return;
        }
        super.onItemSelected(position);
        activity.selectedPosition = position;
        if (activity.moreMenuPopup == null) {
            activity.initTipPopup();
        }
        int offsetX = x - activity.popupWidth / 2;
        int offsetY = 0 - (view.getHeight() - y) - activity.popupHeight;
        activity.moreMenuPopup.showAsDropDown(view, offsetX, offsetY);
    }
}
