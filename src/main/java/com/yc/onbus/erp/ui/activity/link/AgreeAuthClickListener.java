/*
 * Debounced click handler that EmpowerStatusUpdater puts on the confirm button when setup is 0. A
 * click asks the host activity for an "agree" confirmation and passes this listener on to
 * ConfirmDialogListener.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 同意授权点击监听
 */
class AgreeAuthClickListener extends DebouncedClickListener {

    final EmpowerStatusUpdater outer;

    AgreeAuthClickListener(EmpowerStatusUpdater o){

        outer = o;
    }

    @Override
    protected void onSingleClick(View v) {

        outer.host.activity.showMessage("同意授权吗？", false, new ConfirmDialogListener(this),true);
    }

    @Override
    protected void onReset() {

    }
}
