/*
 * Opens the activity's popup window at the left edge of its anchor layout when the amount view is
 * clicked.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.view.Gravity;
import android.view.View;

class PopupShowClickListener implements View.OnClickListener {

    final FlagVisibilityListener owner;

    PopupShowClickListener(FlagVisibilityListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens if the popup window has not been created.
        if (owner.activity.popupWindow != null) {
            owner.activity.popupWindow.showAtLocation(owner.activity.anchorLayout, Gravity.LEFT, 0, 0);
        }
    }
}
