/*
 * Long-press handler for FormType15 detail rows. Unless the detail is confirmed read-only or in
 * multi-select mode, it records the pressed row and shows the more-menu popup centred above the
 * touch point.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class FormType15RowLongClickListener extends NoOpItemClickListener {

    final FormType15DetailActivity activity;

    FormType15RowLongClickListener(FormType15DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public void onItemLongClick(int i, View v, int pageX, int pageY) {
        if (activity.confirmedReadOnly) return;

        if (activity.multiSelectMode) return;//多选模式
        super.onItemSelected(i);
        activity.selectedPosition = i;
        // 弹窗水平居中于触点，并显示在触点上方
        int offsetX = pageX - activity.moreMenuWidth / 2;

        // showAsDropDown places the popup below the view, so this moves up to the touch row and
        // then by the menu height; height 120, pageY 40 and moreMenuHeight 90 give -170.
        final int offsetY = 0 - (v.getHeight() - pageY) - activity.moreMenuHeight;

        if (activity.moreMenuPopup == null) {
            activity.initTipPopup();
        }
        activity.moreMenuPopup.showAsDropDown(v, offsetX, offsetY);
    }
}
