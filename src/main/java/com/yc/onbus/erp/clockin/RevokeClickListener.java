package com.yc.onbus.erp.clockin;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.UpdateClockInActivity;

/**
 * "更新打卡" of ClockInFragment: opens UpdateClockInActivity with the current clock-in type and
 * info. It is started from the activity (request 0x41), whose result code 66 reloads the rules.
 */
class RevokeClickListener implements View.OnClickListener {
    final ClockInFragment fragment;

    RevokeClickListener(ClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), UpdateClockInActivity.class);
        if (fragment.infoBean != null) {
            intent.putExtra("clock_in_type", fragment.infoBean.getOnDuty());
            intent.putExtra("info_bean", fragment.infoBean);
        }
        fragment.getActivity().startActivityForResult(intent, 0x41);
    }
}
