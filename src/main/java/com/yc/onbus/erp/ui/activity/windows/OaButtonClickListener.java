package com.yc.onbus.erp.ui.activity.windows;

import android.view.Gravity;
import android.view.View;

/**
 * The OA text button shown by ToolbarVisibilityListener: opens the popup of workflow buttons.
 */
class OaButtonClickListener implements View.OnClickListener {
    final ToolbarVisibilityListener owner;

    OaButtonClickListener(ToolbarVisibilityListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FormType497DetailActivityNew activity = owner.activity;
        if (activity.buttonPopup != null && activity.layoutRoot != null) {
            activity.buttonPopup.showAtLocation(activity.layoutRoot, Gravity.LEFT, 0, 0);
        }
    }
}
