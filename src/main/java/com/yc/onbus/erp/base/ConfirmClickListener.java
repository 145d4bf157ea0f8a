package com.yc.onbus.erp.base;

import android.content.DialogInterface;

/**
 * Dialog button handler that reports a positive submission (true) to the fragment's
 * execute listener (onExecute22Listener), if one is set.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final BaseFragment owner;

    ConfirmClickListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.onExecute22Listener != null) {
            owner.onExecute22Listener.onResult(true);
        }
    }
}
