/*
 * Outside detailMode, consumes each touch and shows the save-main-first dialog unless it is
 * already showing, so the touched view does not handle the event. In detailMode the touch passes
 * through.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.MotionEvent;
import android.view.View;

class TouchPopupListener implements View.OnTouchListener {

   final FormType497DetailActivity activity;

    TouchPopupListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.detailMode) {
            return false;
        }

        if (!activity.getSaveMainFirstDialog().isShowing()) {
            activity.getSaveMainFirstDialog().show();
        }
        return true;
    }
}
