/*
 * Runs when the user confirms deleting a clock-in time row. It removes the row at the position
 * captured at tap time from the activity's timeList and refreshes the list adapter. A row that
 * already has a doc code is first marked with action "delete" and added to deletedList; a row
 * without one is simply dropped.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * 考勤-确认是否删除考勤时间记录回调监听
 * @see ClockInTimeDeleteAdapter#onItemClick(int)
 */
class DeleteTimeConfirmCallback implements CommonDialog.ConfirmListener {

    final ClockInTimeDeleteAdapter owner;
    final int position;

    DeleteTimeConfirmCallback(ClockInTimeDeleteAdapter o, int p) {
        owner = o;
        position = p;
    }

    @Override
    public void onConfirm() {
        try {
            // 删除
            ClockInTimeBean bean = owner.activity.timeList.get(position);
            if (bean != null && !TextUtils.isEmpty(bean.getDocCode())) {
                bean.setAction("delete");
                owner.activity.deletedList.add(bean);
            }
            // 更新列表
            owner.activity.timeList.remove(position);
            if (owner.activity.listAdapter != null) {
                owner.activity.listAdapter.setTimeList(owner.activity.timeList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
