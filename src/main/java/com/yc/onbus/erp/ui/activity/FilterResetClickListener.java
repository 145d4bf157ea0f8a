/*
 * Only the checked set is cleared. lastFilters and the popup are left alone, so nothing takes
 * effect until the popup is confirmed.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * "重置" of the filter popup of ClockInCommuteDetailActivity: unchecks every option.
 */
class FilterResetClickListener implements View.OnClickListener {
    final ClockInCommuteDetailActivity activity;

    FilterResetClickListener(ClockInCommuteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedFilters != null) {
            activity.selectedFilters.clear();
        }
        if (activity.filterAdapter != null) {
            // The adapter gets the same list instance, which is now empty.
            activity.filterAdapter.setSelectedList(activity.selectedFilters);
        }
    }
}
