/*
 * Shows a persistent processing message while the data properties view loads, and dismisses the
 * progress indicator once it has loaded.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.view.DataPropertiesLinearNew;

/**
 * Class: FormType18NewDataListener
 */
class FormType18NewDataListener implements DataPropertiesLinearNew.LoadListener {

    final FormType18ChartActivityNew activity;

    FormType18NewDataListener(FormType18ChartActivityNew activity) {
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
