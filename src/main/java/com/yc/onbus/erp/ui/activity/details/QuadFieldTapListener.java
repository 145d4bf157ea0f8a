package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.base.FunctionItemHolder;

/**
 * Progress for a field's own request. The holder calls onFinish before it sends the request and
 * onStart when the reply (or the error) is back.
 */
class QuadFieldTapListener implements FunctionItemHolder.RequestStateCallback {

    final FormTypeDetailActivity activity;

    QuadFieldTapListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.dismissProgress();
    }

    @Override
    public void onFinish() {
        activity.showMessageNoDismiss("正在处理，请稍后...");
    }
}
