/*
 * Records a tapped shift as selectedPosition and marks it in classAdapter;
 * ClassSelectConfirmListener reads that value.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Row tap of ClockInClassSelectActivity: that shift becomes the checked one.
 */
class ClassSelectItemClickListener extends EmptyItemClickListener {
    final ClockInClassSelectActivity activity;

    ClassSelectItemClickListener(ClockInClassSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // A position outside timeList leaves the earlier choice unchanged.
        if (activity.timeList == null || activity.timeList.size() <= position || position < 0) {
            return;
        }
        activity.selectedPosition = position;
        if (activity.classAdapter != null) {
            activity.classAdapter.setSelectedPosition(position);
        }
    }
}
