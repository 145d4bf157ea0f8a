/*
 * Field action hook for FormType497DetailActivityNew: stores the action, the field bean and the
 * single-mode flag on the activity, then starts the scanner.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.yc.onbus.erp.base.FunctionItemHolder.FieldActionListener;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class DetailSettingCallback implements FieldActionListener {
    final FormType497DetailActivityNew activity;

    DetailSettingCallback(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onFieldAction(String fieldAction, FunctionSettingBean.MasterSlaveBean bean, boolean isRightActionBar) {
        // An empty action leaves the activity state untouched and starts no scan.
        if (TextUtils.isEmpty(fieldAction)) return;
        activity.scanField = fieldAction;
        activity.currentField = bean;
        activity.isSingleMode = isRightActionBar;
        activity.startScanner();

    }
}
