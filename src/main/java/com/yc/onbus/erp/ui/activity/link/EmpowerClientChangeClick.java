/*
 * Debounced click handler that checks that a new business partner code has been chosen on
 * EmpowerClientChangedActivity, then asks for confirmation through EmpowerClientChangeConfirm.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 @describe 弹窗绑定
 */
class EmpowerClientChangeClick extends DebouncedClickListener {
    final EmpowerClientChangedActivity activity;

    EmpowerClientChangeClick(EmpowerClientChangedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        // With no code picked, the user only sees a prompt and no confirmation dialog opens.
        if (TextUtils.isEmpty(activity.cltCode)) {
            activity.showMessage("请先选择新的业务伙伴！");
            return;
        }
        activity.showMessage("确认变更绑定吗？", false, new EmpowerClientChangeConfirm(this), true);
    }

    @Override
    protected void onReset() {}
}
