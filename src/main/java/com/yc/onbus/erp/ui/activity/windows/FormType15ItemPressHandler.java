package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

/**
 * A long press shows the tip popup at the touch point, except when flagL is set.
 */
class FormType15ItemPressHandler extends NoOpItemClickListener {
    final FormType15ListActivity owner;

    FormType15ItemPressHandler(FormType15ListActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onItemLongClick(int position, View view, int clickX, int clickY) {
        if (owner.flagL) {
            return;
        }

        super.onItemSelected(position);
        //获取坐标。
        int xOffset = clickX - owner.popupWidth / 2;
        int yOffset = -(view.getHeight() - clickY) - owner.popupHeight;
        if (owner.popupWindow == null) {
            owner.initTipPopup();
        }

        owner.popupWindow.showAsDropDown(view, xOffset, yOffset);
    }
}
