package com.yc.onbus.erp.clockin;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ClockInFragment2 owner;

    DismissClickListener(ClockInFragment2 clockInFragment2) {
        this.owner = clockInFragment2;
    }

    @Override
    public void onClick(View view) {
        // popupWindow may not have been created yet. Without this check a click would throw
        // NullPointerException.
        if (this.owner.popupWindow != null) {
            this.owner.popupWindow.dismiss();
        }
    }
}
