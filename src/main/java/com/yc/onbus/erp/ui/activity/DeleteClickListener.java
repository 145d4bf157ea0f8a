package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.clockInBean.ClockInSpecialDateBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Delete of a time slot in ClockInDateActivity: a slot saved on the server (it has a rowId) is kept
 * in deletedBeans with action "delete"; a new one is just dropped.
 */
class DeleteClickListener extends EmptyItemClickListener {
    final ClockInDateActivity activity;

    DeleteClickListener(ClockInDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.beanList == null || activity.beanList.size() <= position || position < 0) {
            return;
        }
        ClockInSpecialDateBean bean = activity.beanList.remove(position);
        if (bean != null && !TextUtils.isEmpty(bean.getRowId())) {
            bean.setAction("delete");
            if (activity.deletedBeans == null) {
                activity.deletedBeans = new java.util.ArrayList<>();
            }
            activity.deletedBeans.add(bean);
        }
        activity.adapter.setDates(activity.beanList);
    }
}
