/*
 * Maps the checked filter radio button to a tabIndex on FormListActivity, then starts the refresh
 * layout's auto-refresh so the list reloads for that tab.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.widget.RadioGroup;

import com.yc.onbus.erp.R;

class FilterCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final FormListActivity activity;
    FilterCheckedListener(FormListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The ids map to tabIndex as all 2, not signed 1, rejected 0, signed 3; an id not listed
        // leaves tabIndex and the list unchanged.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_filter_all:
                activity.tabIndex = 2;
                activity.refreshLayout.autoRefresh();
                break;
            case R.id.rb_filter_not_sign:
                // In select mode the not-signed button neither changes tabIndex nor triggers a
                // refresh, so the previous tab's data stays on screen.
                if (!activity.isSelectMode) {
                    activity.tabIndex = 1;
                    activity.refreshLayout.autoRefresh();
                }
                break;
            case R.id.rb_filter_rejected:
                activity.tabIndex = 0;
                activity.refreshLayout.autoRefresh();
                break;
            case R.id.rb_filter_signed:
                activity.tabIndex = 3;
                activity.refreshLayout.autoRefresh();
                break;
        }
    }
}
