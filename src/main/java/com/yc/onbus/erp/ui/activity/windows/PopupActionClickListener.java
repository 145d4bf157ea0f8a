/*
 * Closes the row menu of FormType30Activity when its close button is tapped; a menu that was never
 * built is skipped, so the tap then does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

/**
 * Close button of the row menu of FormType30Activity.
 */
class PopupActionClickListener implements View.OnClickListener {
    final FormType30Activity activity;
    final int position;

    PopupActionClickListener(FormType30Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupMenu != null) {
            activity.popupMenu.dismiss();
        }
    }
}
