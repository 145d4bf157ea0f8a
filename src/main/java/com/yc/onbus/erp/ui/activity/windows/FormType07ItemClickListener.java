/*
 * Shows the tip popup above the long-pressed row of FormType07Activity and stores that row in
 * selectedIndex for the menu actions. Long presses are ignored while multiSelectMode is on.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class FormType07ItemClickListener extends NoOpItemClickListener {
    final FormType07Activity activity;

    FormType07ItemClickListener(FormType07Activity activity) {
        this.activity = activity;

    }

    @Override
    public void onItemLongClick(int pos, View view, int touchDownX, int touchDownY) {
        if (this.activity.multiSelectMode) return;//正在编辑，无法点击菜单

        super.onItemSelected(pos);

        this.activity.selectedIndex = pos;//保存位置索引，供菜单操作选中项

        // Centres the popup horizontally on the touch: touchDownX 300 with popupWidth 200 gives an
        // x offset of 200.
        int leftLenth = touchDownX - activity.popupWidth / 2;
        //触点到控件底部的距离
        int bottomHeight = view.getHeight() - touchDownY;
        // showAsDropDown anchors below the view, so the offset climbs back the touch-to-bottom
        // distance plus the popup height. A view height of 120, touch y 40 and popupHeight 80 give
        // -160, which puts the popup's bottom at the touch point.
        int offsetY = 0 - bottomHeight - activity.popupHeight;

        // The popup is created lazily on the first long press.
        if (this.activity.popupWindow == null) {
            this.activity.initTipPopup();
        }

        //在触点位置上方弹出
        this.activity.popupWindow.showAsDropDown(view, leftLenth, offsetY);
    }
}
