/*
 * Debounced click handler that fills the holder's tip popup for the given menu code. It then shows
 * the popup with left-top gravity, horizontally centred on the tip icon's left edge.
 */
package com.yc.onbus.erp.base;

import android.view.Gravity;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class PopupClickListener extends DebouncedClickListener {
    final FunctionBaseHolder host;
    final String menuCode;

    PopupClickListener(FunctionBaseHolder outerHost, String menuCode) {
        this.host = outerHost;
        this.menuCode = menuCode;
    }

    @Override
    protected void onSingleClick(View v) {
        try {
            host.showTipPopup(menuCode);
            int[] location = new int[2];
            host.tipsIcon2.getLocationInWindow(location);
            int xOffset = location[0];
            int[] windowSize = host.calcPopupPosition(v, host.popupView2);
            // With the icon at x=300 and a popupWidth2 of 200, x becomes 200. The y value is the
            // second entry returned by calcPopupPosition.
            int x = xOffset - host.popupWidth2 / 2;
            host.popupWindow2.showAtLocation(v, Gravity.LEFT | Gravity.TOP, x, windowSize[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReset() {

    }
}
