/*
 * Turns a field action from a function item into a scan: it stores the target value, the field
 * bean and the flag on the owner fragment, then calls startScan.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * Class: FormFunctionSelectListener
 */
class FormFunctionSelectListener implements FunctionItemHolder.FieldActionListener {

    final BillFormFragment owner;

    FormFunctionSelectListener(BillFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFieldAction(String fieldValue, FunctionSettingBean.MasterSlaveBean fieldBean, boolean flag) {
        // An empty or null value returns at once and leaves the owner's scan state untouched.
        if (TextUtils.isEmpty(fieldValue)) {
            return;
        }
        owner.scanTarget = fieldValue;
        owner.currentField = fieldBean;
        owner.scanFlag = flag;
        owner.startScan();
    }
}
