package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * Empties the person picker's search box; the watcher then shows every candidate again.
 */
class PersonClearSearchClickListener implements View.OnClickListener {
    final ClockInPersonSelectActivity activity;

    PersonClearSearchClickListener(ClockInPersonSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.searchInput != null) {
            activity.searchInput.setText("");
        }
        view.setVisibility(View.GONE);
    }
}
