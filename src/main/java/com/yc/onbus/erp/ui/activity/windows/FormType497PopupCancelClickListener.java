package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

/** The cancel row of the "more" popup of FormType497DetailActivityNew closes the popup. */
class FormType497PopupCancelClickListener implements View.OnClickListener {
    final FormType497DetailActivityNew activity;

    FormType497PopupCancelClickListener(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.morePopup != null) {
            activity.morePopup.dismiss();
        }
    }
}
