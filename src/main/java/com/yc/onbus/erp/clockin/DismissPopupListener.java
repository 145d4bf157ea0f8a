/*
 * Closes HomeFragment's popup window on click; nothing happens if no popup exists yet.
 */
package com.yc.onbus.erp.clockin;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
    final HomeFragment host;

    DismissPopupListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (host.popupWindow != null)
            host.popupWindow.dismiss();
    }
}
