/*
 * Page listener that shows a persistent "processing, please wait" message when a page starts
 * loading and closes the progress indicator when it finishes.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.FunctionBaseHolder;

class FormType18ProgressListener implements FunctionBaseHolder.PageListener {

    final FormType18ChartActivityNew activity;

    FormType18ProgressListener(FormType18ChartActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        activity.dismissProgress();
    }

    @Override
    public void onPageLoad() {
        activity.showMessageNoDismiss("正在处理，请稍后...");
    }
}
