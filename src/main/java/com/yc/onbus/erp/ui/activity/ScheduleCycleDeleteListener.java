/*
 * Starts the delete of a schedule cycle row with a confirm dialog. The delete itself happens in
 * the confirm listener, which gets this listener and the row position.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class ScheduleCycleDeleteListener extends EmptyItemClickListener {
    final ScheduleCycleDetailActivity activity;

    ScheduleCycleDeleteListener(ScheduleCycleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteItem(int position) {
        // Positions past the end of the list, or a null list, open no dialog.
        if (this.activity.scheduleCycleList != null && this.activity.scheduleCycleList.size() > position) {
            this.activity.showConfirmDialogWithLink("确认删除该条数据吗？", true, new ScheduleCycleDeleteConfirmListener(this, position), "删除", true, "取消");
        }
    }
}
