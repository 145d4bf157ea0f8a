/*
 * Field-action listener that records which target and field asked for a scan on the activity, then
 * starts the scan there.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class FunctionSelectCallback implements FunctionItemHolder.FieldActionListener {


        final FormTypeDetailActivity activity;
        FunctionSelectCallback(FormTypeDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFieldAction(String targetId, FunctionSettingBean.MasterSlaveBean field, boolean isDirty) {
            // An empty or null target id stops here, so nothing is stored and no scan starts.
            if (TextUtils.isEmpty(targetId)) return;
            // These three activity fields are set before startScan runs, so that call sees the
            // current target, field and dirty flag.
            activity.scanTargetId = targetId;
            activity.currentField = field;
            activity.isDirty = isDirty;

            activity.startScan();
        }
    }
