/*
 * Ties DataPropertiesLinearNew's loading to the activity's progress message: onLoading shows a
 * "please wait" message that stays up, and onLoaded dismisses it.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.view.DataPropertiesLinearNew;

class ProcessingStateListener implements DataPropertiesLinearNew.LoadListener {
    final FormType05Activity activity;

    ProcessingStateListener(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded() {
        this.activity.dismissProgress();
    }

    @Override
    public void onLoading() {
        this.activity.showMessageNoDismiss("正在处理，请稍后...");
    }
}
