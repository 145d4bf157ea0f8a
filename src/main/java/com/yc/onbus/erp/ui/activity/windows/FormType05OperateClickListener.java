/*
 * Forwards a tap on the attached view to the type-05 activity, which opens its operate dialog.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType05OperateClickListener implements View.OnClickListener {
    final FormType05Activity activity;

    FormType05OperateClickListener(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View it) {
        this.activity.showOperateDialog();
    }
}
