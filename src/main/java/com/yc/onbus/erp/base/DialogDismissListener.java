/*
 * Closes the hosting fragment's image dialog when clicked; does nothing while imageDialog is still
 * null.
 */
package com.yc.onbus.erp.base;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final BaseFragment host;

    DialogDismissListener(BaseFragment bf) {
        host = bf;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = host.imageDialog;
        if (dialog != null)
            dialog.dismiss();
    }
}
