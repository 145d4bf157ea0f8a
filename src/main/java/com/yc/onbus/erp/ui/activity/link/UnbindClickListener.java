/*
 * Unbind button handler for EmpowerUnbindActivity. A click only opens a confirmation dialog, and
 * UnbindConfirmListener handles what happens once it is confirmed.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class UnbindClickListener extends DebouncedClickListener {
    final EmpowerUnbindActivity activity;

    UnbindClickListener(EmpowerUnbindActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.showMessage("确认解除绑定吗？", false, new UnbindConfirmListener(this), true);
    }

    @Override
    protected void onReset() {

    }
}
