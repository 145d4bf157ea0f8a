package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class SettingSelectedListener implements FunctionItemHolder.FieldActionListener {
    final FormType497DetailActivity activity;

    SettingSelectedListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFieldAction(String fieldName, FunctionSettingBean.MasterSlaveBean bean, boolean multi) {
        // An empty field name is ignored and keeps the previous scan target. Otherwise all three
        // fields are set before the scanner is started.
        if (TextUtils.isEmpty(fieldName)) {
            return;
        }
        activity.scanFieldName = fieldName;
        activity.currentField = bean;
        activity.scanMultiMode = multi;
        activity.requestCameraPermission();
    }
}
