package com.yc.onbus.erp.clockin;

import android.view.View;

import com.yc.onbus.erp.ui.activity.ClockInMainActivity;

/**
 * "重新加载" on the no-rule page of ClockInFragment: the clock-in screen fetches the rules again.
 */
class ReloadTextClickListener implements View.OnClickListener {
    final ClockInFragment fragment;

    ReloadTextClickListener(ClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof ClockInMainActivity) {
            ((ClockInMainActivity) fragment.getActivity()).loadClockRules(false);
        }
    }
}
