/*
 * Closes the outdoor clock-in remark popup through the fragment's dismissRemarkPopup when clicked.
 */
package com.yc.onbus.erp.clockin;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final OutdoorClockInFragment fragment;

    RetryClickListener(OutdoorClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismissRemarkPopup();
    }
}
