/*
 * Page listener for the newer chart activity. It shows a message that stays up while a page loads
 * and dismisses the progress dialog when loading finishes.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.FunctionBaseHolder.PageListener;

class Form18ChartProgressCallback implements PageListener {
    final FormType18ChartActivityNew activity;

    Form18ChartProgressCallback(FormType18ChartActivityNew activity) {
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
