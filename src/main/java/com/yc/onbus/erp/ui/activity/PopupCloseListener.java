/*
 * Dismisses ClockInRuleEditActivity's ruleTypePopup when tapped. While that field is still null,
 * the tap is ignored.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * Close button of the rule type popup of ClockInRuleEditActivity.
 */
class PopupCloseListener implements View.OnClickListener {
    final ClockInRuleEditActivity activity;

    PopupCloseListener(ClockInRuleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.ruleTypePopup != null) {
            activity.ruleTypePopup.dismiss();
        }
    }
}
