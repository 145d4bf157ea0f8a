/*
 * Dialog button listener that calls saveForm on FormType497DetailActivity with a null first
 * argument and fixed flags, whichever button index it receives.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.DialogInterface;

/** 对话框确定按钮的监听器 */
class Form497SaveChangesListener implements DialogInterface.OnClickListener {
    final FormType497DetailActivity activity;

    Form497SaveChangesListener(FormType497DetailActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveForm(null, false, false, false, true, false);
    }
}
