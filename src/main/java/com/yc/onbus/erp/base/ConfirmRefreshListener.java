/*
 * Dialog button listener that reports true to the activity's executeListener when one is set,
 * whichever button was pressed; otherwise the click does nothing.
 */
package com.yc.onbus.erp.base;

import android.content.DialogInterface;

class ConfirmRefreshListener implements DialogInterface.OnClickListener {
    BaseActivity activity;

    ConfirmRefreshListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.executeListener != null) {
            activity.executeListener.onResult(true);
        }
    }
}
