package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class ClockInClassDeleteListener extends EmptyItemClickListener {
    final ClockInClassListActivity activity;

    ClockInClassDeleteListener(ClockInClassListActivity classListActivity) {
        this.activity = classListActivity;
    }

    @Override
    public void onItemDelete(int position) {
        if (this.activity.classList != null && this.activity.classList.size() > position) {
            this.activity.showConfirmDialog("确认删除该条数据吗？", true, new DeleteConfirmListener(this, position), "删除", true, "取消");
        }

    }
}
