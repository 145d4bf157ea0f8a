/*
 * Click listener that closes the activity's chat popup window; it holds no state besides the
 * activity.
 */
package com.yc.onbus.erp.base;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
    final BaseActivity activity;
    DismissClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //让窗口消失
        activity.chatPopupWindow.dismiss();
    }
}
