package com.yc.onbus.erp.ui.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps where a row of the field view was last touched (screen coordinates) in popupX and popupY,
 * for a popup opened from it; the touch is not consumed.
 */
class RemindItemForwarder implements View.OnTouchListener {
    final DataPropertiesLinearNew view;

    RemindItemForwarder(DataPropertiesLinearNew view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.popupX = (int) event.getRawX();
        view.popupY = (int) event.getRawY();
        return false;
    }
}
