/*
 * Close button for the summary popup of a FormType05Activity. It does nothing when the popup was
 * never created.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

/** 关闭弹出框的点击事件 */
class Form05SummaryCloseListener implements View.OnClickListener {
    final FormType05Activity activity;

    Form05SummaryCloseListener(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (null != activity.summaryPopup) {
            activity.summaryPopup.dismiss();
        }
    }
}
