/*
 * Shows HomeFragment's popup menu from a click routed through DebouncedClickListener's
 * onSingleClick.
 */
package com.yc.onbus.erp.clockin;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ThrottledClickHandler extends DebouncedClickListener {
    final HomeFragment host;

    ThrottledClickHandler(HomeFragment host) {
        this.host = host;
    }

    @Override
    protected void onSingleClick(View view) {
        host.showPopupMenu();
    }

    @Override
    protected void onReset() {
    }
}
