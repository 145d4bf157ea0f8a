/*
 * Chooses the limit list by activity.type (12 for check-in, any other value for check-out) and
 * reads the tapped row's interValue as an integer. That number is written to selectedLimitId, to
 * the matching limit of clockInTime when one is present, and to the adapter's selection.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Row tap of OnOrOffDutyTimeLimitSelectActivity: the tapped limit (its interValue) becomes the
 * check-in limit (type 12) or check-out limit (other types) of the clock-in time, and is checked.
 */
class TimeLimitItemClickListener extends EmptyItemClickListener {
    final OnOrOffDutyTimeLimitSelectActivity activity;

    TimeLimitItemClickListener(OnOrOffDutyTimeLimitSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        String value = null;
        if (activity.type == 12) {
            // Bounds and null checks leave value null for a position outside the list or a missing
            // row.
            if (activity.checkInLimits != null && activity.checkInLimits.size() > position && activity.checkInLimits.get(position) != null) {
                value = activity.checkInLimits.get(position).getInterValue();
            }
        } else if (activity.checkOutLimits != null && activity.checkOutLimits.size() > position && activity.checkOutLimits.get(position) != null) {
            value = activity.checkOutLimits.get(position).getInterValue();
        }
        int id;
        try {
            // A null or non-numeric interValue throws here and the tap is ignored, leaving every
            // earlier choice intact; "30", for example, gives 30.
            id = Integer.parseInt(value);
        } catch (Exception e) {
            return;
        }
        activity.selectedLimitId = id;
        if (activity.clockInTime != null) {
            if (activity.type == 12) {
                activity.clockInTime.setCheckInTimeLimit(id);
            } else {
                activity.clockInTime.setCheckOutTimeLimit(id);
            }
        }
        // Updated even without a clockInTime, so the list still marks the tapped row.
        activity.adapter.setSelectedValue(id);
    }
}
