/*
 * Handles a tap on the grant-authorization control by asking the user to confirm first; the
 * dialog's confirm listener is given this object so it can reach the activity.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 同意授权
 */
class EmpowerAccessClickListener extends DebouncedClickListener {

    final EmpowerAccessActivity activity;

    EmpowerAccessClickListener(EmpowerAccessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.showMessage("同意授权吗？",
                false,
                new ApplyDialogConfirmListener(this),
                true);
    }

    @Override
    protected void onReset() {

    }

}
