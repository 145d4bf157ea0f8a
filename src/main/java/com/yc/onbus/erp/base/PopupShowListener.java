package com.yc.onbus.erp.base;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

/**
 * Shows the row popup on a long press, centred on the touch x.
 */
class PopupShowListener extends NoOpItemClickListener {
    final FormBase formBase;
    PopupShowListener(FormBase fb) {
        formBase = fb;
    }

    @Override
    public void onItemLongClick(int position, View view, int x, int y) {
        super.onItemSelected(position);
        boolean showBelow = formBase.whereEnabled;
        int xOffset = x - formBase.popupWidth / 2;
        // Lifts the popup from the view's bottom edge to the touch point, then by its own height.
        // With height 100, y 30 and popupHeight 80, the offset is -150, so the popup's bottom sits
        // at the touch.
        int yOffset = -((view.getHeight() - y) + formBase.popupHeight);
        // The popup is built for this row before it is shown.
        formBase.initPopupWindow(position);
        formBase.popupWindow.showAsDropDown(view, xOffset, yOffset);
    }
}
