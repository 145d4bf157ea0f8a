package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * Tap outside the filter popup of ClockInCommuteDetailActivity: the checks go back to the filters
 * last applied and the popup closes.
 */
class FilterShadowClickListener implements View.OnClickListener {
    final ClockInCommuteDetailActivity activity;

    FilterShadowClickListener(ClockInCommuteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedFilters != null) {
            activity.selectedFilters.clear();
            if (activity.lastFilters != null) {
                activity.selectedFilters.addAll(activity.lastFilters);
            }
        }
        if (activity.filterAdapter != null) {
            activity.filterAdapter.setSelectedList(activity.selectedFilters);
        }
        if (activity.filterPopup != null) {
            activity.filterPopup.dismiss();
        }
    }
}
