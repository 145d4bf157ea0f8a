package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Tap on an option of the filter popup of ClockInCommuteDetailActivity: the option is checked or
 * unchecked. The choice applies only when the popup is confirmed.
 */
class FilterItemClickListener extends EmptyItemClickListener {
    final ClockInCommuteDetailActivity activity;

    FilterItemClickListener(ClockInCommuteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.filterOptions == null || activity.filterOptions.size() <= position || position < 0) {
            return;
        }
        String option = activity.filterOptions.get(position);
        if (activity.selectedFilters.contains(option)) {
            activity.selectedFilters.remove(option);
        } else {
            activity.selectedFilters.add(option);
        }
        activity.filterAdapter.setSelectedList(activity.selectedFilters);
    }
}
