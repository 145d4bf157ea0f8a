/*
 * Click listener that dismisses the activity's shared more-menu window when one exists; with no
 * window the click does nothing.
 */
package com.yc.onbus.erp.base;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {
    BaseActivity activity;

    PopupCloseListener(BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if(activity.moreMenuWindow != null) {
            activity.moreMenuWindow.dismiss();
        }
    }
}
