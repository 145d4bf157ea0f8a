/*
 * Click listener that closes the activity's more-menu window if it is set, and otherwise leaves
 * the click without effect.
 */
package com.yc.onbus.erp.base;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {
    BaseActivity activity;

    PopupDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.moreMenuWindow != null) {
            activity.moreMenuWindow.dismiss();
        }
    }
}
