/*
 * Opens ScheduleCycleDetailActivity to edit the tapped entry of activity.cycleNames. The extras
 * carry the CycleNameBean, the group from activity.groupedScheduleCycles whose first day has the
 * same cycle name, the crew list, and type 2. The tapped index is stored in editingIndex, and then
 * the screen is started for a result with request code 2.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.yc.onbus.erp.bean.clockInBean.CycleNameBean;
import com.yc.onbus.erp.bean.clockInBean.ScheduleCycleBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.ArrayList;

/**
 * 排班周期项目点击
 */
class ScheduleCycleEditClickListener extends EmptyItemClickListener {
    final ScheduleCycleListActivity activity;

    ScheduleCycleEditClickListener(ScheduleCycleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        // An index at or past the end of cycleNames does nothing.
        if (activity.cycleNames != null && activity.cycleNames.size() > index) {
            CycleNameBean cycleNameBean = activity.cycleNames.get(index);
            if (cycleNameBean == null) {
                return;
            }
            String cycleName = cycleNameBean.getCycleName();
            Intent intent = new Intent();
            intent.setClass(activity, ScheduleCycleDetailActivity.class);
            intent.putExtra("cycle_name_bean", cycleNameBean);
            // Groups are matched only by their first element's cycleName, and the loop stops at
            // the first match. With no name or no match, schedule_cycle_bean_list is left out of
            // the Intent.
            if (!TextUtils.isEmpty(cycleName) && activity.groupedScheduleCycles != null && activity.groupedScheduleCycles.size() > 0) {
                for (ArrayList<ScheduleCycleBean> temp : activity.groupedScheduleCycles) {
                    if (temp != null && temp.size() > 0) {
                        ScheduleCycleBean tmp = temp.get(0);
                        if (tmp == null) {
                            continue;
                        }
                        String tmpName = tmp.getCycleName();
                        if (TextUtils.isEmpty(tmpName)) {
                            continue;
                        }
                        if (cycleName.equals(tmpName)) {
                            intent.putExtra("schedule_cycle_bean_list", temp);
                            break;
                        }
                    }
                }
            }
            // A null crewList leaves select_bean_list out of the Intent instead of sending null.
            if (activity.crewList != null) {
                intent.putExtra("select_bean_list", activity.crewList);
            }
            intent.putExtra("type", 2);
            // The index is stored before the start, so it is already in place when the result
            // comes back.
            activity.editingIndex = index;
            activity.startActivityForResult(intent, 2);
        }
    }
}
