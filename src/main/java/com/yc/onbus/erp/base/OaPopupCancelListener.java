/*
 * Click listener that closes the activity's popupWindow when one is set and does nothing
 * otherwise.
 */
package com.yc.onbus.erp.base;

import android.view.View;
import android.widget.PopupWindow;

class OaPopupCancelListener implements View.OnClickListener{
    final BaseActivity activity;
    OaPopupCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PopupWindow window = activity. popupWindow;
        if (window != null) {
            window.dismiss();
        }
    }
}
