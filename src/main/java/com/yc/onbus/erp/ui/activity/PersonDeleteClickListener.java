package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Delete of a person row of ClockInPersonListActivity: the person leaves the selection and the
 * list is redrawn.
 */
class PersonDeleteClickListener extends EmptyItemClickListener {
    final ClockInPersonListActivity activity;

    PersonDeleteClickListener(ClockInPersonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.selectedPersons == null || activity.selectedPersons.size() <= position || position < 0) {
            return;
        }
        activity.selectedPersons.remove(position);
        activity.adapter.setPersons(activity.selectedPersons);
    }
}
