/*
 * Passes the chart view's load events to the activity's progress UI: onLoading shows a processing
 * message that stays up, and onLoaded dismisses progress.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.view.DataPropertiesLinearNew;

class FormType18ChartProcessCallback implements DataPropertiesLinearNew.LoadListener {
    final FormType18ChartActivity activity;

    FormType18ChartProcessCallback(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        activity.dismissProgress();
    }

    @Override
    public void onLoading() {
        activity.showMessageNoDismiss("正在处理，请稍后...");
    }
}
