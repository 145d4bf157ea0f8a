package com.yc.onbus.erp.clockin;

import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;

/**
 * The big clock-in button of ClockInFragment. Without a rule nothing can be clocked; outside the
 * range and off the rule's WiFi the error dialog explains why; otherwise the time dialog asks for
 * confirmation.
 */
class CallbackTextClickListener implements View.OnClickListener {
    final ClockInFragment fragment;

    CallbackTextClickListener(ClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.ruleBean == null) {
            ToastUtils.show("暂无打卡规则");
            return;
        }
        if (!fragment.clockedIn) {
            fragment.showErrorDialog();
            return;
        }
        fragment.showTimeDialog();
    }
}
