/*
 * Handles the delete action on a schedule cycle row by asking for confirmation first. The row, a
 * deep copy of it and its cycle name are handed to CycleDeleteConfirmListener, which runs when the
 * user confirms.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.clockInBean.CycleNameBean;
import com.yc.onbus.erp.tools.ObjectCopier;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class ScheduleCycleItemListener extends EmptyItemClickListener {
    final ScheduleCycleListActivity activity;

    ScheduleCycleItemListener(ScheduleCycleListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemDelete(int position) {
        // Positions past the end, null rows and rows with an empty cycle name are ignored, and no
        // dialog is shown for them.
        if (activity.cycleNames == null || activity.cycleNames.size() <= position) {
            return;
        }
        CycleNameBean item = (CycleNameBean) activity.cycleNames.get(position);
        if (item == null) {
            return;
        }
        String cycleName = item.getCycleName();
        if (TextUtils.isEmpty(cycleName)) {
            return;
        }
        CycleNameBean copyBean = (CycleNameBean) ObjectCopier.deepCopy(item);
        String tipText = "确认删除该条数据吗？";
        activity.showConfirmDialogWithLink(tipText, true, new CycleDeleteConfirmListener(this, item, copyBean, cycleName), "删除", true, "取消");
    }
}
