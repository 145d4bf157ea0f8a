/*
 * Click listener that closes the activity's target popup. The popup field is read at click time,
 * so a popup created after the listener is still found, and a null popup makes the click do
 * nothing.
 */
package com.yc.onbus.erp.base;

import android.view.View;
import android.widget.PopupWindow;

final class DismissPopupListener implements View.OnClickListener {
    final BaseActivity activity;

    DismissPopupListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        PopupWindow targetPopup = activity.targetPopup;
        if (targetPopup != null) {
            targetPopup.dismiss();
        }
    }
}
