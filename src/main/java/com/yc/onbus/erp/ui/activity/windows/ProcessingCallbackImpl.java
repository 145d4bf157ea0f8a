/*
 * Load listener for the DataPropertiesLinearNew of FormType18Activity. onLoading shows a progress
 * message that does not close by itself and stays until onLoaded calls dismissProgress.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.view.DataPropertiesLinearNew;

class ProcessingCallbackImpl implements DataPropertiesLinearNew.LoadListener {
    final FormType18Activity activity;
    ProcessingCallbackImpl(FormType18Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onLoaded() {
        activity.dismissProgress();
    }
    @Override
    public void onLoading() {
        activity. showMessageNoDismiss("正在处理，请稍后...");
    }

}
