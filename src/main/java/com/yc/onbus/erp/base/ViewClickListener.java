/*
 * Shows a tip popup for a function item when its view is clicked, using the click debouncing of
 * DebouncedClickListener. The popup is placed so that it is centred on the tips icon horizontally,
 * with its vertical position taken from the holder's calcPopupPosition.
 */
package com.yc.onbus.erp.base;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ViewClickListener extends DebouncedClickListener {
    final FunctionItemHolder owner;
    final String text;

    ViewClickListener(FunctionItemHolder owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    protected void onSingleClick(View v) {
        try {
            // The tip text is handed to the holder first, before the icon position is read and the
            // popup is placed.
            owner.showTipPopup(text);
            int[] iconLocation = new int[2];
            owner.tipsIcon.getLocationInWindow(iconLocation);
            int iconX = iconLocation[0];
            int[] xy = owner.calcPopupPosition(v, owner.popupView);
            // The left edge is half the popup width left of the icon's x in the window; for
            // example, an icon at x 300 and a popup 200 wide give a left edge of 200.
            int popupX = iconX - owner.popupWidth / 2;
            owner.popupWindow.showAtLocation(v,
                    android.view.Gravity.TOP | android.view.Gravity.LEFT, popupX, xy[1]);
        } catch (Exception e) {
            // Any failure in positioning or showing the popup is printed and the click has no
            // visible effect.
            e.printStackTrace();
        }
    }

    @Override
    protected void onReset() {
    }
}
