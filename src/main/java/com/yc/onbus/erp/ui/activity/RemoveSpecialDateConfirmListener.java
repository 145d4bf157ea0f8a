/*
 * When confirmed, removes one group of special dates from the activity reached through
 * SpecialDateItemListener, queues its saved entries for deletion and refreshes the adapter.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.clockInBean.ClockInSpecialDateBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.ArrayList;

/**
 * 删除特殊日期确认
 */
class RemoveSpecialDateConfirmListener implements CommonDialog.ConfirmListener {
    final SpecialDateItemListener listener;
    //待删除条目索引
    final int position;

    RemoveSpecialDateConfirmListener(SpecialDateItemListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        try {
            if (listener.activity.specialDateGroups == null
                    || listener.activity.specialDateGroups.size() < 0) {
                return;
            }

            //获取父级数据
            ArrayList<ClockInSpecialDateBean> parentList = listener.activity.specialDateGroups.get(position);
            // Entries whose action is not "add" and that have a rowId are marked delete and added
            // to deletedDates; entries marked "add", or without a rowId, are dropped along with
            // the group.
            if (parentList != null && parentList.size() > 0) {
                //已保存的条目加入删除列表
                for (int i = 0; i < parentList.size(); i++) {
                    ClockInSpecialDateBean bean = parentList.get(i);
                    if (bean != null) {
                        String action = bean.getAction();
                        if (!(!TextUtils.isEmpty(action) && action.equals("add")) && !TextUtils.isEmpty(bean.getRowId())) {
                            bean.setAction("delete");
                            listener.activity.deletedDates.add(bean);
                        }
                    }
                }
            }

            //删除条目
            listener.activity.specialDateGroups.remove(position);
            //更新列表显示
            if (listener.activity.specialDateAdapter != null) {
                // updateData receives the list after the removal.
                listener.activity.specialDateAdapter.updateData(listener.activity.specialDateGroups);
            }
        } catch (Exception e) {
            // An out-of-range position throws at the get call, before anything is removed, and is
            // only logged here.
            e.printStackTrace();
        }
    }
}
