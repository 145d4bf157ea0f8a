package com.yc.onbus.erp.ui.activity.windows;

import android.view.Gravity;
import android.view.View;

class PopupOpenClickListener implements View.OnClickListener {
    final ButtonVisibilityListener owner;

    PopupOpenClickListener(ButtonVisibilityListener buttonVisibilityListener) {
        this.owner = buttonVisibilityListener;
    }

    @Override
    public void onClick(View view) {
        // Does nothing until the popup of workflow buttons exists. Gravity.LEFT opens the popup at
        // the left edge of the refresh layout.
        if (owner.activity.buttonPopup != null) {
            owner.activity.buttonPopup.showAtLocation(owner.activity.refreshLayout, Gravity.LEFT, 0, 0);
        }
    }
}
