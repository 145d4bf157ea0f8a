/*
 * Dialog button handler that hides the soft keyboard on the place-order activity, using the window
 * token of whichever view currently has focus.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PlaceOrderResetListener implements DialogInterface.OnClickListener {
    final CaptureActivityPlaceOrder activity;

    PlaceOrderResetListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        View focus = activity.getCurrentFocus();
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (focus != null && input != null) {
            input.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
