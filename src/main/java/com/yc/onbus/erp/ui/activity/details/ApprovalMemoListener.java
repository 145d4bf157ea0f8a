/*
 * Handles the approval action: if the form settings turn on memos for approvals, the memo is saved
 * in the activity's field values. The operation is then submitted with the SMS and GPS flags
 * passed through.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.BaseActivity;

import java.util.Map;

class ApprovalMemoListener implements BaseActivity.ActionCallback {

    final FormTypeDetailActivity activity;

    ApprovalMemoListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String tips, String memo, JsonObject object, boolean requestSms, boolean requestGps) {
        if (activity.functionSetting != null) {
            if (activity.functionSetting.getFormInfo() != null) {
                // Only a setting value of exactly 1 stores the memo. The key is the lowercased
                // tips, so "Remark" becomes "remark".
                if (activity.functionSetting.getFormInfo().getIsshowmemowhenapprovals() == 1) {
                    // remember the memo entered for this field
                    if (activity.fieldValues != null) {
                        if (tips != null) {
                            activity.fieldValues.put(tips.toLowerCase(), memo);
                        }
                    }
                }
            }
        }

        // This runs whether or not a memo was stored. Any memo is written first, so it is already
        // in fieldValues when submitOperation is called.
        activity.submitOperation(1, requestGps, object, requestSms, true);
    }
}
