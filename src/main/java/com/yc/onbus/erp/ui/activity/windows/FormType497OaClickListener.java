package com.yc.onbus.erp.ui.activity.windows;

import android.view.Gravity;
import android.view.View;

/**
 * The OA button of FormType497DetailActivityNew: opens the popup of workflow buttons once
 * bindButtonStates has built it.
 */
class FormType497OaClickListener implements View.OnClickListener {
    final FormType497DetailActivityNew activity;

    FormType497OaClickListener(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.buttonPopup != null && activity.layoutRoot != null) {
            activity.buttonPopup.showAtLocation(activity.layoutRoot, Gravity.LEFT, 0, 0);
        }
    }
}
