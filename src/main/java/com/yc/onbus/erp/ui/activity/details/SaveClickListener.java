/*
 * Debounced save button handler. When the activity's audit indexes contain AppConfig.FLAG_BIT_3,
 * it calls submitOperation with 1, null and false flags. Otherwise it shows a message that the
 * user has no save permission.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

 class SaveClickListener extends DebouncedClickListener {

    SaveClickListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        if (this.activity.containsOption(this.activity.auditIndexes, AppConfig.FLAG_BIT_3)) {
            this.activity.submitOperation(1, false, null, false, false);
        } else {
            this.activity.showMessage("当前用户没有保存权限！");
        }
    }

    @Override
    protected void onReset() {

    }

    final FormTypeDetailActivity activity;

}
