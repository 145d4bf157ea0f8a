package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * "确定" of the filter popup of ClockInCommuteDetailActivity: the checked options become the
 * applied filters, the header shows whether any is set, and the list is loaded again.
 */
class FilterSureClickListener implements View.OnClickListener {
    final ClockInCommuteDetailActivity activity;

    FilterSureClickListener(ClockInCommuteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.lastFilters != null) {
            activity.lastFilters.clear();
            if (activity.selectedFilters != null) {
                activity.lastFilters.addAll(activity.selectedFilters);
            }
        }
        if (activity.filterPopup != null) {
            activity.filterPopup.dismiss();
        }
        activity.adjustDialogWidth();
        if (activity.reportTag == 3) {
            activity.loadPunchCountDetail();
        } else if (activity.isPersonal) {
            activity.loadPersonalDetail();
        } else {
            activity.loadDetailByTag();
        }
    }
}
