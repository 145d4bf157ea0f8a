package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

/**
 * A long press records the row and shows the tip popup at the touch point. It does nothing while
 * isSelect or multiSelectMode is set.
 */
class FormType18ChartItemPressHandler extends NoOpItemClickListener {
    final FormType18ChartActivityNew owner;

    FormType18ChartItemPressHandler(FormType18ChartActivityNew activity) {
        this.owner = activity;
    }

    @Override
    public void onItemLongClick(int position, View view, int clickX, int clickY) {
        if (owner.isSelect) {
            return;
        } else if (owner.multiSelectMode) {
            return;
        }

        super.onItemSelected(position);
        //保存当前选中的行的下标
        owner.selectedIndex = position;
        if (owner.popupWindow == null) {
            owner.initTipPopup();
        }
        //获取坐标。
        int xOffset = clickX - owner.popupWidth / 2;
        int yOffset = -(view.getHeight() - clickY) - owner.popupHeight;
        owner.popupWindow.showAsDropDown(view, xOffset, yOffset);
    }
}
