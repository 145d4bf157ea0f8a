/*
 * Long-press handler for FormType01 list rows. Outside select and multi-select modes, it records
 * the pressed row and opens the tip popup centred above the touch point, creating the popup on
 * first use.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class FormType01ItemLongClickListener  extends NoOpItemClickListener{

    final FormType01Activity activity;

    FormType01ItemLongClickListener(FormType01Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(int i, View v, int pageX, int pageY) {
        if (activity.selectMode) return;
        if (activity.multiSelectMode) return;//多选模式
        super.onItemSelected(i);
        activity.selectedPosition = i;

        // 弹窗水平居中于触点，并显示在触点上方
        int offsetX = pageX - activity.popupWidth / 2;
        // showAsDropDown places the popup below the view, so this moves up to the touch row and
        // then by the popup height; height 120, pageY 40 and popupHeight 100 give -80 - 100 =
        // -180.
        final int offsetY = 0 - (v.getHeight() - pageY) - activity.popupHeight;
        if (activity.popupWindow == null) {
            activity.initTipPopup();
        }
        activity.popupWindow.showAsDropDown(v, offsetX, offsetY);
    }
}
