package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * "保存" of FormType497DetailActivityNew: needs the edit authority (FLAG_BIT_3), then saves the
 * document and reloads it (the same save the unsaved-changes dialog runs).
 */
class FormType497SaveClickListener extends DebouncedClickListener {
    final FormType497DetailActivityNew activity;

    FormType497SaveClickListener(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        if (!activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_3)) {
            activity.showMessage("当前用户没有保存单据权限！");
            return;
        }
        activity.saveFormData(null, false, false, false, true, false);
    }

    @Override
    protected void onReset() {
    }
}
