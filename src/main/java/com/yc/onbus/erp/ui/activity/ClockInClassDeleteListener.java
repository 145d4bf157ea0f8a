/*
 * Deletes one shift row from ClockInClassListActivity's classList after the user confirms. A row
 * click only opens a confirmation dialog. The nested confirm listener then checks the index again
 * and removes the item. A row that was already saved is tagged and kept in deletedList, and the
 * adapter is refreshed with the shortened list. Both classes read and change the activity's
 * package-visible fields directly.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ClockInClassDeleteListener extends EmptyItemClickListener {
    final ClockInClassListActivity activity;

    ClockInClassDeleteListener(ClockInClassListActivity classListActivity) {
        this.activity = classListActivity;
    }

    @Override
    public void onItemClick(int position) {
        // A position at or past the end of the list is ignored, and so is a null list; no dialog
        // appears.
        if (this.activity.classList != null && this.activity.classList.size() > position) {
            this.activity.showConfirmDialogWithLink("确认删除该条数据吗？", true, new DeleteConfirmListener(this, position), "删除", true, "取消");
        }

    }

    /**
     * "删除" of the confirmation: a shift added in this session ("add") is dropped; a saved one
     * leaves the list and goes to deletedList with action "delete", so the deletion is returned.
     */
    static class DeleteConfirmListener implements CommonDialog.ConfirmListener {
        final ClockInClassDeleteListener owner;
        final int position;

        DeleteConfirmListener(ClockInClassDeleteListener owner, int position) {
            this.owner = owner;
            this.position = position;
        }

        @Override
        public void onConfirm() {
            ClockInClassListActivity activity = owner.activity;
            // This check is repeated at confirm time because the dialog stays open between the
            // click and the confirm, and the list can change in that time.
            if (activity.classList == null || activity.classList.size() <= position) {
                return;
            }
            ClockInTimeBean bean = activity.classList.remove(position);
            if (bean != null) {
                String action = bean.getAction();
                // Only a row tagged "add" is dropped outright. A row with an empty action or any
                // other action is remembered for deletion.
                if (TextUtils.isEmpty(action) || !action.equals("add")) {
                    bean.setAction("delete");
                    activity.deletedList.add(bean);
                }
            }
            if (activity.classAdapter != null) {
                // The adapter is given the same list again, now without the removed row, so that
                // it redraws.
                activity.classAdapter.setItems(activity.classList);
            }
        }
    }
}
