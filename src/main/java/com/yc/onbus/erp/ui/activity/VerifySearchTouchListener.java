/*
 * Touch listener that makes the activity's search field focusable again on any touch, returning
 * false so the touch still reaches the view's normal handling.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class VerifySearchTouchListener implements View.OnTouchListener {
    final VerifySearchActivity activity;
    VerifySearchTouchListener(VerifySearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.searchEdit.setFocusable(true);
        activity.searchEdit.setFocusableInTouchMode(true);
        return false;
    }
}
