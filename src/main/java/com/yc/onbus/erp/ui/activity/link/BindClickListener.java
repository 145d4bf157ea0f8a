/*
 * Click handler for the authorize button: it asks for confirmation and passes the confirmed action
 * to ConfirmSendListener.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class BindClickListener extends DebouncedClickListener {
    final LinkInfoTask task;

    BindClickListener(LinkInfoTask task) {
        this.task = task;
    }

    @Override
    protected void onSingleClick(View v) {
        // Without a bean there is no message to send, so the click does nothing.
        if (task.bean == null) return;
        task.activity.showMessage("确认授权吗？", false, new ConfirmSendListener(this), true);
    }

    @Override
    protected void onReset() {

    }
}
