/*
 * Long-click handler for list items on the FormType02 screen that opens the activity's popup menu
 * near the touch point. It does so only when the rights include FLAG_BIT_4 or FLAG_BIT_6;
 * otherwise the long click is ignored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class ItemPopupAdapter extends NoOpItemClickListener {
    final FormType02Activity activity;
    ItemPopupAdapter(FormType02Activity activity) {
        this.activity = activity;
    }

    // 有权限时在点击位置附近弹出操作菜单
    @Override
    public void onItemLongClick(int position, View view, final int x, final int y) {
        boolean hasEditRight = activity.containsOption(activity.rights, AppConfig.FLAG_BIT_4);
        boolean hasDetailRight = activity.containsOption(activity.rights, AppConfig.FLAG_BIT_6);
        if (!hasEditRight && !hasDetailRight) {
            return;
        }
        super.onItemSelected(position);
        // A touch at x 300 with popupWidth 200 gives xOffset 200, centring the popup horizontally
        // on the touch.
        int xOffset = x - (activity.popupWidth / 2);
        // With view height 120, touch y 40 and popupHeight 150, the offset is -(80+150) = -230,
        // which puts the popup's bottom edge at the touch point.
        int yOffset = 0 - ((view.getHeight() - y) + activity.popupHeight);
        // selectedIndex is set before createContentLayout builds the menu for that position.
        activity.selectedIndex = position;
        activity.createContentLayout(position);
        activity.popupWindow.showAsDropDown(view, xOffset, yOffset);
    }
}
