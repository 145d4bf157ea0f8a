/*
 * Long-press handler for rows of a FormListActivity: marks the row as selected and shows the tip
 * popup anchored to the pressed row, near the touch point.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

/** 列表项点击事件监听回调 */
class FormListRowLongClickListener extends NoOpItemClickListener {
    final FormListActivity activity;

    FormListRowLongClickListener(FormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int selectedPosition, View v, int x, int y) {
        // In select or multi-select mode a long press changes neither the selection nor the popup.
        if(activity.isSelectMode || activity.multiSelectMode){
            return;
        }
        super.onItemSelected(selectedPosition);
        activity.selectedPosition = selectedPosition;
        //设置提示框在列表项中的显示位置
        //提示框横向的偏移量
        int xOff = x - activity.popupWidth / 2;
        //提示框的纵向的偏移量
        int yOff = 0 - (v.getHeight() - y) - activity.popupHeight;
        if (activity.filterPopup == null) {
            activity.initTipPopup();
        }
        activity.filterPopup.showAsDropDown(v, xOff, yOff);
    }
}
