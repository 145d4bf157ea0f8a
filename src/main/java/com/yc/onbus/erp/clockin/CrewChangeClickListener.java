/*
 * Passes ClockInFragment's rule shift list (t180211List) and its selectedCrewIndex to the shift
 * picker, which can then mark the current shift.
 */
package com.yc.onbus.erp.clockin;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.ui.activity.ClockInClassSelectActivity;

import java.util.ArrayList;

/**
 * "选班次打卡" / "更换" of ClockInFragment: opens the shift list of the rule. The choice comes back
 * as result_class_select_position (request 18319) through the activity.
 */
class CrewChangeClickListener implements View.OnClickListener {
    final ClockInFragment fragment;

    CrewChangeClickListener(ClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing while the fragment is detached or before any rule has loaded.
        if (fragment.getActivity() == null || fragment.ruleBean == null) {
            return;
        }
        ArrayList<ClockInTimeBean> times = fragment.ruleBean.getT180211List();
        // A rule without shifts still opens the picker, with an empty list.
        if (times == null) {
            times = new ArrayList<>();
        }
        Intent intent = new Intent(fragment.getActivity(), ClockInClassSelectActivity.class);
        intent.putExtra("class_select_position", fragment.selectedCrewIndex);
        intent.putParcelableArrayListExtra("time_list_data", times);
        // Started on the activity, so 18319 reaches ClockInTabsFragment.onActivityResult
        // unchanged.
        fragment.getActivity().startActivityForResult(intent, 18319);
    }
}
