package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * "删除" of the "delete this rule?" confirmation of ClockInRuleEditActivity: the rule is deleted on
 * the server by its docCode.
 */
class DeleteConfirmListener implements CommonDialog.ConfirmListener {
    final ClockInRuleEditActivity activity;

    DeleteConfirmListener(ClockInRuleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (activity.editRule != null) {
            activity.processRule(activity.editRule.getDocCode());
        }
    }
}
