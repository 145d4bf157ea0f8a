package com.yc.onbus.erp.ui.activity.windows;

import android.content.DialogInterface;

/**
 * Positive button of the bill confirm dialog. It passes false to confirmDocument and ignores
 * the dialog and button.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

    ConfirmClickListener(ConfirmBillClickListener activity) {
            this.activity = activity;
    }

    final ConfirmBillClickListener activity;

        @Override
    public void onClick(DialogInterface dialog, int which) {
            activity.activity.confirmDocument(false);
        }
    }
