package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

/**
 * Long press on a tree row of FormType20Activity: builds the node menu (add child, edit, delete)
 * for that row and shows it centred on the touch point, above it.
 */
class FormType20NoOpClickListener extends NoOpItemClickListener {
    final FormType20Activity activity;

    FormType20NoOpClickListener(FormType20Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int position, View view, int x, int y) {
        super.onItemSelected(position);
        activity.createContentLayout(position);
        int offsetX = x - activity.popupWidth / 2;
        int offsetY = 0 - (view.getHeight() - y) - activity.popupHeight;
        activity.popupWindow.showAsDropDown(view, offsetX, offsetY);
    }
}
