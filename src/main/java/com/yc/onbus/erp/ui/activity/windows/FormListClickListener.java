/*
 * Click listener that only forwards to the list activity's printSelected, whichever view was
 * clicked.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

/**
 * 点击后调用 printSelected
 */
class FormListClickListener implements View.OnClickListener {
    final FormListActivity activity;

    FormListClickListener(FormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.printSelected();
    }
}
