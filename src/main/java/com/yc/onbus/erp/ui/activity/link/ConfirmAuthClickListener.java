/*
 * Click handler installed for setup 4. A click with no bean is ignored; otherwise the user is
 * asked to agree, and confirming runs ConfirmAgreeDialogListener, which sends the setup 5 message.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 确认授权
 */
class ConfirmAuthClickListener extends DebouncedClickListener {

    final EmpowerStatusUpdater outer;

    ConfirmAuthClickListener(EmpowerStatusUpdater o){

        outer = o;
    }

    @Override
    protected void onSingleClick(View view) {

        if(outer.bean == null){
            return;
        }

        outer.host.activity.showMessage("同意授权吗？", false, new ConfirmAgreeDialogListener(this),true);
    }

    @Override
    protected void onReset() {

    }
}
