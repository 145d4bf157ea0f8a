package com.yc.onbus.erp.ui.activity.details;

import android.view.View;

/**
 * The delete button of the bottom bar (view btn_back): asks, then deletes the document
 * (DialogConfirmListener).
 */
class BackClickListener implements View.OnClickListener {
    final FormTypeDetailActivity activity;

    BackClickListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMessage("确定要删除该单据吗？", false, new DialogConfirmListener(this), true);
    }
}
